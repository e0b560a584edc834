/*
 * Holds one student profile as both a greenDAO entity and an Android Parcelable, so the same
 * object can be stored in a table and also passed between components. Thirty-six plain String
 * fields map one to one onto text columns. stuImage and stuInterest are nested objects, and the
 * two nested converters turn them into JSON text with Gson. The Parcel constructor and
 * writeToParcel reuse those converters, so a nested object crosses a Parcel in the same JSON form
 * it has in the database. The full constructor takes its parameters in column order, which is the
 * order the DAO's readEntity passes values in.
 */
package cn.com.evlario.www.multilib.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * The logged-in student's profile as getStudent returns it; the member id is the key, so saving the
 * profile again overwrites the one row.
 */
@Entity
public class DbGetStudent implements Parcelable {

    /**
     * memberId is a String key, so nothing generates it on insert; the DAO maps it to a NOT NULL
     * column, so it has to be set before the entity is saved.
     */
    @Id
    private String memberId;
    /**
     * All profile values, including age, birthDay and the two time fields, are kept as the text
     * they arrived as; nothing in this class parses or checks them.
     */
    private String realName;
    private String sex;
    private String age;
    private String star;
    private String birthDay;
    private String aboutSelf;
    private String introduction;
    private String className;
    private String universityName;
    private String imgUrl;
    private String hometown;
    private String createTime;
    private String phone;
    private String minority;
    private String tel;
    private String password;
    private String city;
    private String sickName;
    private String facultyName;
    private String cardNo;
    private String token;
    private String motherId;
    private String fatherId;
    private String facultyClassId;
    private String loginName;
    private String contactPhone;
    private String studentNo;
    private String updateTime;
    private String status;
    private String universityId;
    private String country;
    private String email;
    private String address;
    private String contactName;
    private String disabled;
    /**
     * Stored in a single text column through StuImageConverter: written as JSON and parsed back
     * into a StuImage when read.
     */
    @Convert(converter = StuImageConverter.class, columnType = String.class)
    private StuImage stuImage;
    /**
     * Stored the same way as stuImage, as JSON text produced and parsed by StuInterestConverter.
     */
    @Convert(converter = StuInterestConverter.class, columnType = String.class)
    private StuInterest stuInterest;

    /**
     * Parameters follow column order 0 to 37, and the DAO's readEntity passes row values by
     * position, so adding or reordering a field means changing this signature and the DAO
     * together.
     */
    public DbGetStudent(String memberId, String realName, String sex, String age, String star,
            String birthDay, String aboutSelf, String introduction, String className,
            String universityName, String imgUrl, String hometown, String createTime, String phone,
            String minority, String tel, String password, String city, String sickName,
            String facultyName, String cardNo, String token, String motherId, String fatherId,
            String facultyClassId, String loginName, String contactPhone, String studentNo,
            String updateTime, String status, String universityId, String country, String email,
            String address, String contactName, String disabled, StuImage stuImage,
            StuInterest stuInterest) {
        this.memberId = memberId;
        this.realName = realName;
        this.sex = sex;
        this.age = age;
        this.star = star;
        this.birthDay = birthDay;
        this.aboutSelf = aboutSelf;
        this.introduction = introduction;
        this.className = className;
        this.universityName = universityName;
        this.imgUrl = imgUrl;
        this.hometown = hometown;
        this.createTime = createTime;
        this.phone = phone;
        this.minority = minority;
        this.tel = tel;
        this.password = password;
        this.city = city;
        this.sickName = sickName;
        this.facultyName = facultyName;
        this.cardNo = cardNo;
        this.token = token;
        this.motherId = motherId;
        this.fatherId = fatherId;
        this.facultyClassId = facultyClassId;
        this.loginName = loginName;
        this.contactPhone = contactPhone;
        this.studentNo = studentNo;
        this.updateTime = updateTime;
        this.status = status;
        this.universityId = universityId;
        this.country = country;
        this.email = email;
        this.address = address;
        this.contactName = contactName;
        this.disabled = disabled;
        this.stuImage = stuImage;
        this.stuInterest = stuInterest;
    }

    /**
     * Creates an empty entity whose fields are then filled through the setters.
     */
    public DbGetStudent() {
    }

    /**
     * The getters and setters below do no checks and make no copies; the DAO calls them when
     * binding and reading rows.
     */
    public String getMemberId() {
        return this.memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getRealName() {
        return this.realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return this.age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getStar() {
        return this.star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getBirthDay() {
        return this.birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getAboutSelf() {
        return this.aboutSelf;
    }

    public void setAboutSelf(String aboutSelf) {
        this.aboutSelf = aboutSelf;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getUniversityName() {
        return this.universityName;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHometown() {
        return this.hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMinority() {
        return this.minority;
    }

    public void setMinority(String minority) {
        this.minority = minority;
    }

    public String getTel() {
        return this.tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSickName() {
        return this.sickName;
    }

    public void setSickName(String sickName) {
        this.sickName = sickName;
    }

    public String getFacultyName() {
        return this.facultyName;
    }

    public void setFacultyName(String facultyName) {
        this.facultyName = facultyName;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMotherId() {
        return this.motherId;
    }

    public void setMotherId(String motherId) {
        this.motherId = motherId;
    }

    public String getFatherId() {
        return this.fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getFacultyClassId() {
        return this.facultyClassId;
    }

    public void setFacultyClassId(String facultyClassId) {
        this.facultyClassId = facultyClassId;
    }

    public String getLoginName() {
        return this.loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getContactPhone() {
        return this.contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getStudentNo() {
        return this.studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUniversityId() {
        return this.universityId;
    }

    public void setUniversityId(String universityId) {
        this.universityId = universityId;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactName() {
        return this.contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getDisabled() {
        return this.disabled;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    /**
     * Returns the same StuImage reference the entity holds, so changes made through it show up in
     * the next save.
     */
    public StuImage getStuImage() {
        return this.stuImage;
    }

    public void setStuImage(StuImage stuImage) {
        this.stuImage = stuImage;
    }

    public StuInterest getStuInterest() {
        return this.stuInterest;
    }

    public void setStuInterest(StuInterest stuInterest) {
        this.stuInterest = stuInterest;
    }

    /**
     * Rebuilds an entity by reading the values in exactly the order writeToParcel wrote them; a
     * Parcel stores no field names, so any mismatch shifts every later value into the wrong field.
     */
    protected DbGetStudent(Parcel in) {
        memberId = in.readString();
        realName = in.readString();
        sex = in.readString();
        age = in.readString();
        star = in.readString();
        birthDay = in.readString();
        aboutSelf = in.readString();
        introduction = in.readString();
        className = in.readString();
        universityName = in.readString();
        imgUrl = in.readString();
        hometown = in.readString();
        createTime = in.readString();
        phone = in.readString();
        minority = in.readString();
        tel = in.readString();
        password = in.readString();
        city = in.readString();
        sickName = in.readString();
        facultyName = in.readString();
        cardNo = in.readString();
        token = in.readString();
        motherId = in.readString();
        fatherId = in.readString();
        facultyClassId = in.readString();
        loginName = in.readString();
        contactPhone = in.readString();
        studentNo = in.readString();
        updateTime = in.readString();
        status = in.readString();
        universityId = in.readString();
        country = in.readString();
        email = in.readString();
        address = in.readString();
        contactName = in.readString();
        disabled = in.readString();
        // The nested objects arrive as JSON strings and are parsed with the same converters the
        // database uses; a null string gives a null field.
        stuImage = new StuImageConverter().convertToEntityProperty(in.readString());
        stuInterest = new StuInterestConverter().convertToEntityProperty(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must equal the read order in the Parcel constructor; a new field has to
        // be added at the same position in both.
        dest.writeString(memberId);
        dest.writeString(realName);
        dest.writeString(sex);
        dest.writeString(age);
        dest.writeString(star);
        dest.writeString(birthDay);
        dest.writeString(aboutSelf);
        dest.writeString(introduction);
        dest.writeString(className);
        dest.writeString(universityName);
        dest.writeString(imgUrl);
        dest.writeString(hometown);
        dest.writeString(createTime);
        dest.writeString(phone);
        dest.writeString(minority);
        dest.writeString(tel);
        dest.writeString(password);
        dest.writeString(city);
        dest.writeString(sickName);
        dest.writeString(facultyName);
        dest.writeString(cardNo);
        dest.writeString(token);
        dest.writeString(motherId);
        dest.writeString(fatherId);
        dest.writeString(facultyClassId);
        dest.writeString(loginName);
        dest.writeString(contactPhone);
        dest.writeString(studentNo);
        dest.writeString(updateTime);
        dest.writeString(status);
        dest.writeString(universityId);
        dest.writeString(country);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(contactName);
        dest.writeString(disabled);
        // Nested objects are written as JSON text, or as null when unset, because the converters
        // return null for a null object and a Parcel carries null strings through as null.
        dest.writeString(new StuImageConverter().convertToDatabaseValue(stuImage));
        dest.writeString(new StuInterestConverter().convertToDatabaseValue(stuInterest));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * The Android framework looks up this factory to recreate instances from a Parcel;
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<DbGetStudent> CREATOR = new Creator<DbGetStudent>() {
        @Override
        public DbGetStudent createFromParcel(Parcel in) {
            return new DbGetStudent(in);
        }

        @Override
        public DbGetStudent[] newArray(int size) {
            // Returns an array of the requested size with all elements null, for the framework to
            // fill.
            return new DbGetStudent[size];
        }
    };

    /** Keeps stuImage in its column as JSON text. */
    public static class StuImageConverter implements PropertyConverter<StuImage, String> {
        /**
         * Called with the raw column or Parcel text; a null value stays null and is not passed to
         * Gson.
         */
        @Override
        public StuImage convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // A new Gson is built on each call; text that is not valid JSON makes fromJson throw a
            // JsonSyntaxException, which reaches whoever is reading the row or Parcel.
            return new Gson().fromJson(databaseValue, StuImage.class);
        }

        @Override
        public String convertToDatabaseValue(StuImage entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            // Serializes the StuImage by its fields, so the stored JSON changes shape whenever
            // StuImage's fields change.
            return new Gson().toJson(entityProperty);
        }
    }

    /** Keeps stuInterest in its column as JSON text. */
    public static class StuInterestConverter implements PropertyConverter<StuInterest, String> {
        /**
         * Same rules as StuImageConverter, applied to StuInterest: null in gives null out, and any
         * other text is parsed by a new Gson.
         */
        @Override
        public StuInterest convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return new Gson().fromJson(databaseValue, StuInterest.class);
        }

        @Override
        public String convertToDatabaseValue(StuInterest entityProperty) {
            // Keeps a missing StuInterest as SQL NULL rather than the JSON text null; any other
            // value becomes its Gson JSON form.
            if (entityProperty == null) {
                return null;
            }
            return new Gson().toJson(entityProperty);
        }
    }

}
