/*
 * Maps DbGetStudent objects to and from the DB_GET_STUDENT table for greenDAO. createTable defines
 * 38 columns. bindValues writes an entity's fields into an insert or update statement, turning
 * stuImage and stuInterest into JSON text with the entity's own converters; readKey and the two
 * readEntity methods rebuild entities from cursor rows and parse that JSON back. The key is the
 * caller-supplied memberId string rather than a generated number, so updateKeyAfterInsert only
 * hands it back. All of these methods rely on one column order: Properties ordinal n is cursor
 * index offset plus n and bind index n plus one.
 */
package cn.com.evlario.www.multilib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import cn.com.evlario.www.multilib.db.DbGetStudent.StuImageConverter;
import cn.com.evlario.www.multilib.db.DbGetStudent.StuInterestConverter;

/**
 * DAO for table "DB_GET_STUDENT".
 */
public class DbGetStudentDao extends AbstractDao<DbGetStudent, String> {

    /**
     * Must match the quoted table name in createTable.
     */
    public static final String TABLENAME = "DB_GET_STUDENT";

    /**
     * Properties of entity DbGetStudent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks ordinal 0 as the primary key; the column keeps the name MEMBER_ID,
         * and because it is TEXT it is not an alias of SQLite's rowid.
         */
        public final static Property MemberId = new Property(0, String.class, "memberId", true, "MEMBER_ID");
        public final static Property RealName = new Property(1, String.class, "realName", false, "REAL_NAME");
        public final static Property Sex = new Property(2, String.class, "sex", false, "SEX");
        public final static Property Age = new Property(3, String.class, "age", false, "AGE");
        public final static Property Star = new Property(4, String.class, "star", false, "STAR");
        public final static Property BirthDay = new Property(5, String.class, "birthDay", false, "BIRTH_DAY");
        public final static Property AboutSelf = new Property(6, String.class, "aboutSelf", false, "ABOUT_SELF");
        public final static Property Introduction = new Property(7, String.class, "introduction", false, "INTRODUCTION");
        public final static Property ClassName = new Property(8, String.class, "className", false, "CLASS_NAME");
        public final static Property UniversityName = new Property(9, String.class, "universityName", false, "UNIVERSITY_NAME");
        public final static Property ImgUrl = new Property(10, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Hometown = new Property(11, String.class, "hometown", false, "HOMETOWN");
        public final static Property CreateTime = new Property(12, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Phone = new Property(13, String.class, "phone", false, "PHONE");
        public final static Property Minority = new Property(14, String.class, "minority", false, "MINORITY");
        public final static Property Tel = new Property(15, String.class, "tel", false, "TEL");
        public final static Property Password = new Property(16, String.class, "password", false, "PASSWORD");
        public final static Property City = new Property(17, String.class, "city", false, "CITY");
        public final static Property SickName = new Property(18, String.class, "sickName", false, "SICK_NAME");
        public final static Property FacultyName = new Property(19, String.class, "facultyName", false, "FACULTY_NAME");
        public final static Property CardNo = new Property(20, String.class, "cardNo", false, "CARD_NO");
        public final static Property Token = new Property(21, String.class, "token", false, "TOKEN");
        public final static Property MotherId = new Property(22, String.class, "motherId", false, "MOTHER_ID");
        public final static Property FatherId = new Property(23, String.class, "fatherId", false, "FATHER_ID");
        public final static Property FacultyClassId = new Property(24, String.class, "facultyClassId", false, "FACULTY_CLASS_ID");
        public final static Property LoginName = new Property(25, String.class, "loginName", false, "LOGIN_NAME");
        public final static Property ContactPhone = new Property(26, String.class, "contactPhone", false, "CONTACT_PHONE");
        public final static Property StudentNo = new Property(27, String.class, "studentNo", false, "STUDENT_NO");
        public final static Property UpdateTime = new Property(28, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Status = new Property(29, String.class, "status", false, "STATUS");
        public final static Property UniversityId = new Property(30, String.class, "universityId", false, "UNIVERSITY_ID");
        public final static Property Country = new Property(31, String.class, "country", false, "COUNTRY");
        public final static Property Email = new Property(32, String.class, "email", false, "EMAIL");
        public final static Property Address = new Property(33, String.class, "address", false, "ADDRESS");
        public final static Property ContactName = new Property(34, String.class, "contactName", false, "CONTACT_NAME");
        public final static Property Disabled = new Property(35, String.class, "disabled", false, "DISABLED");
        /**
         * The two converted properties are typed String.class because their columns hold JSON text
         * rather than the objects, so a query on them compares against JSON strings.
         */
        public final static Property StuImage = new Property(36, String.class, "stuImage", false, "STU_IMAGE");
        public final static Property StuInterest = new Property(37, String.class, "stuInterest", false, "STU_INTEREST");
    }

    /**
     * The DAO reuses one converter of each kind for every bind and read; the converters keep no
     * state between calls, because each call builds its own Gson.
     */
    private final StuImageConverter stuImageConverter = new StuImageConverter();
    private final StuInterestConverter stuInterestConverter = new StuInterestConverter();

    public DbGetStudentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO is created inside a DaoSession; the one-argument constructor leaves the
     * session out.
     */
    public DbGetStudentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MEMBER_ID is TEXT PRIMARY KEY NOT NULL, so a row without a memberId cannot be stored,
        // and a plain INSERT of an existing id breaks the uniqueness of the key while INSERT OR
        // REPLACE overwrites the row; the other 37 columns are nullable TEXT, and the last two
        // hold JSON.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_GET_STUDENT\" (" + //
                "\"MEMBER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: memberId
                "\"REAL_NAME\" TEXT ," + // 1: realName
                "\"SEX\" TEXT ," + // 2: sex
                "\"AGE\" TEXT ," + // 3: age
                "\"STAR\" TEXT ," + // 4: star
                "\"BIRTH_DAY\" TEXT ," + // 5: birthDay
                "\"ABOUT_SELF\" TEXT ," + // 6: aboutSelf
                "\"INTRODUCTION\" TEXT ," + // 7: introduction
                "\"CLASS_NAME\" TEXT ," + // 8: className
                "\"UNIVERSITY_NAME\" TEXT ," + // 9: universityName
                "\"IMG_URL\" TEXT ," + // 10: imgUrl
                "\"HOMETOWN\" TEXT ," + // 11: hometown
                "\"CREATE_TIME\" TEXT ," + // 12: createTime
                "\"PHONE\" TEXT ," + // 13: phone
                "\"MINORITY\" TEXT ," + // 14: minority
                "\"TEL\" TEXT ," + // 15: tel
                "\"PASSWORD\" TEXT ," + // 16: password
                "\"CITY\" TEXT ," + // 17: city
                "\"SICK_NAME\" TEXT ," + // 18: sickName
                "\"FACULTY_NAME\" TEXT ," + // 19: facultyName
                "\"CARD_NO\" TEXT ," + // 20: cardNo
                "\"TOKEN\" TEXT ," + // 21: token
                "\"MOTHER_ID\" TEXT ," + // 22: motherId
                "\"FATHER_ID\" TEXT ," + // 23: fatherId
                "\"FACULTY_CLASS_ID\" TEXT ," + // 24: facultyClassId
                "\"LOGIN_NAME\" TEXT ," + // 25: loginName
                "\"CONTACT_PHONE\" TEXT ," + // 26: contactPhone
                "\"STUDENT_NO\" TEXT ," + // 27: studentNo
                "\"UPDATE_TIME\" TEXT ," + // 28: updateTime
                "\"STATUS\" TEXT ," + // 29: status
                "\"UNIVERSITY_ID\" TEXT ," + // 30: universityId
                "\"COUNTRY\" TEXT ," + // 31: country
                "\"EMAIL\" TEXT ," + // 32: email
                "\"ADDRESS\" TEXT ," + // 33: address
                "\"CONTACT_NAME\" TEXT ," + // 34: contactName
                "\"DISABLED\" TEXT ," + // 35: disabled
                "\"STU_IMAGE\" TEXT ," + // 36: stuImage
                "\"STU_INTEREST\" TEXT);"); // 37: stuInterest
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbGetStudent entity) {
        // Clearing first matters when the statement is bound again for another entity; a field
        // that is null now would otherwise keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // A null memberId leaves parameter 1 NULL, which the NOT NULL key column refuses, so the
        // key has to be set before saving.
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(1, memberId);
        }
 
        // Parameters 2 to 36 follow the same rule for the plain strings: each is bound at ordinal
        // plus one when non-null and left NULL otherwise; for example token, ordinal 21, binds at
        // 22.
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(2, realName);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(3, sex);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(4, age);
        }
 
        String star = entity.getStar();
        if (star != null) {
            stmt.bindString(5, star);
        }
 
        String birthDay = entity.getBirthDay();
        if (birthDay != null) {
            stmt.bindString(6, birthDay);
        }
 
        String aboutSelf = entity.getAboutSelf();
        if (aboutSelf != null) {
            stmt.bindString(7, aboutSelf);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(8, introduction);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(9, className);
        }
 
        String universityName = entity.getUniversityName();
        if (universityName != null) {
            stmt.bindString(10, universityName);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(11, imgUrl);
        }
 
        String hometown = entity.getHometown();
        if (hometown != null) {
            stmt.bindString(12, hometown);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(13, createTime);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(14, phone);
        }
 
        String minority = entity.getMinority();
        if (minority != null) {
            stmt.bindString(15, minority);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(16, tel);
        }
 
        // Bound as the entity holds it, with no transformation, like every other plain string
        // field.
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(17, password);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(18, city);
        }
 
        String sickName = entity.getSickName();
        if (sickName != null) {
            stmt.bindString(19, sickName);
        }
 
        String facultyName = entity.getFacultyName();
        if (facultyName != null) {
            stmt.bindString(20, facultyName);
        }
 
        String cardNo = entity.getCardNo();
        if (cardNo != null) {
            stmt.bindString(21, cardNo);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(22, token);
        }
 
        String motherId = entity.getMotherId();
        if (motherId != null) {
            stmt.bindString(23, motherId);
        }
 
        String fatherId = entity.getFatherId();
        if (fatherId != null) {
            stmt.bindString(24, fatherId);
        }
 
        String facultyClassId = entity.getFacultyClassId();
        if (facultyClassId != null) {
            stmt.bindString(25, facultyClassId);
        }
 
        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(26, loginName);
        }
 
        String contactPhone = entity.getContactPhone();
        if (contactPhone != null) {
            stmt.bindString(27, contactPhone);
        }
 
        String studentNo = entity.getStudentNo();
        if (studentNo != null) {
            stmt.bindString(28, studentNo);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(29, updateTime);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(30, status);
        }
 
        String universityId = entity.getUniversityId();
        if (universityId != null) {
            stmt.bindString(31, universityId);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(32, country);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(33, email);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(34, address);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(35, contactName);
        }
 
        // disabled is the last plain string, at index 36; the two converted fields follow at 37
        // and 38.
        String disabled = entity.getDisabled();
        if (disabled != null) {
            stmt.bindString(36, disabled);
        }
 
        // A non-null StuImage is turned into JSON before binding at 37, and a null one is left
        // NULL, so the converter's own null branch is never reached from here.
        StuImage stuImage = entity.getStuImage();
        if (stuImage != null) {
            stmt.bindString(37, stuImageConverter.convertToDatabaseValue(stuImage));
        }
 
        // stuInterest is handled the same way at 38, the last parameter; the bound text is
        // whatever JSON Gson builds from the StuInterest fields.
        StuInterest stuInterest = entity.getStuInterest();
        if (stuInterest != null) {
            stmt.bindString(38, stuInterestConverter.convertToDatabaseValue(stuInterest));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbGetStudent entity) {
        // Mirrors the DatabaseStatement overload for a plain Android SQLiteStatement; any change
        // to indices or conversion has to be made in both overloads.
        stmt.clearBindings();
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(1, memberId);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(2, realName);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(3, sex);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(4, age);
        }
 
        String star = entity.getStar();
        if (star != null) {
            stmt.bindString(5, star);
        }
 
        String birthDay = entity.getBirthDay();
        if (birthDay != null) {
            stmt.bindString(6, birthDay);
        }
 
        String aboutSelf = entity.getAboutSelf();
        if (aboutSelf != null) {
            stmt.bindString(7, aboutSelf);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(8, introduction);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(9, className);
        }
 
        String universityName = entity.getUniversityName();
        if (universityName != null) {
            stmt.bindString(10, universityName);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(11, imgUrl);
        }
 
        String hometown = entity.getHometown();
        if (hometown != null) {
            stmt.bindString(12, hometown);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(13, createTime);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(14, phone);
        }
 
        String minority = entity.getMinority();
        if (minority != null) {
            stmt.bindString(15, minority);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(16, tel);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(17, password);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(18, city);
        }
 
        String sickName = entity.getSickName();
        if (sickName != null) {
            stmt.bindString(19, sickName);
        }
 
        String facultyName = entity.getFacultyName();
        if (facultyName != null) {
            stmt.bindString(20, facultyName);
        }
 
        String cardNo = entity.getCardNo();
        if (cardNo != null) {
            stmt.bindString(21, cardNo);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(22, token);
        }
 
        String motherId = entity.getMotherId();
        if (motherId != null) {
            stmt.bindString(23, motherId);
        }
 
        String fatherId = entity.getFatherId();
        if (fatherId != null) {
            stmt.bindString(24, fatherId);
        }
 
        String facultyClassId = entity.getFacultyClassId();
        if (facultyClassId != null) {
            stmt.bindString(25, facultyClassId);
        }
 
        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(26, loginName);
        }
 
        String contactPhone = entity.getContactPhone();
        if (contactPhone != null) {
            stmt.bindString(27, contactPhone);
        }
 
        String studentNo = entity.getStudentNo();
        if (studentNo != null) {
            stmt.bindString(28, studentNo);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(29, updateTime);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(30, status);
        }
 
        String universityId = entity.getUniversityId();
        if (universityId != null) {
            stmt.bindString(31, universityId);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(32, country);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(33, email);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(34, address);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(35, contactName);
        }
 
        String disabled = entity.getDisabled();
        if (disabled != null) {
            stmt.bindString(36, disabled);
        }
 
        // The JSON conversion here matches the other overload, so a row reads back the same
        // whichever statement type wrote it.
        StuImage stuImage = entity.getStuImage();
        if (stuImage != null) {
            stmt.bindString(37, stuImageConverter.convertToDatabaseValue(stuImage));
        }
 
        StuInterest stuInterest = entity.getStuInterest();
        if (stuInterest != null) {
            stmt.bindString(38, stuInterestConverter.convertToDatabaseValue(stuInterest));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the memberId column at offset and returns null for NULL; unlike a numeric
        // key, the string comes back exactly as it was stored.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DbGetStudent readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the 38-argument constructor, whose parameter order must
        // equal the column order. offset shifts all indices, so with offset 3 memberId is read
        // from index 3 and stuInterest from 40. The JSON columns are parsed only when they are not
        // NULL, and malformed JSON throws from Gson while the row is being read.
        DbGetStudent entity = new DbGetStudent( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // memberId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // realName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // age
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // star
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // birthDay
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // aboutSelf
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // introduction
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // className
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // universityName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imgUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // hometown
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // phone
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // minority
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tel
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // password
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // city
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // sickName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // facultyName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cardNo
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // token
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // motherId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // fatherId
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // facultyClassId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // loginName
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // contactPhone
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // studentNo
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // updateTime
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // status
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // universityId
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // country
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // email
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // address
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // contactName
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // disabled
            cursor.isNull(offset + 36) ? null : stuImageConverter.convertToEntityProperty(cursor.getString(offset + 36)), // stuImage
            cursor.isNull(offset + 37) ? null : stuInterestConverter.convertToEntityProperty(cursor.getString(offset + 37)) // stuInterest
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbGetStudent entity, int offset) {
        // Overwrites every field of an existing instance with the row's values, using the same
        // index mapping as the constructor path; a NULL column sets its field to null.
        entity.setMemberId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRealName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAge(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirthDay(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAboutSelf(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIntroduction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClassName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUniversityName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImgUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHometown(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPhone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMinority(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTel(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPassword(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCity(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSickName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFacultyName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCardNo(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setToken(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMotherId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setFatherId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFacultyClassId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLoginName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setContactPhone(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setStudentNo(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setUpdateTime(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setStatus(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setUniversityId(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setCountry(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setEmail(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setAddress(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setContactName(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setDisabled(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        // Each read parses the JSON afresh into new StuImage and StuInterest objects, so nested
        // objects are replaced rather than merged, and references held elsewhere to the old ones
        // no longer match the entity.
        entity.setStuImage(cursor.isNull(offset + 36) ? null : stuImageConverter.convertToEntityProperty(cursor.getString(offset + 36)));
        entity.setStuInterest(cursor.isNull(offset + 37) ? null : stuInterestConverter.convertToEntityProperty(cursor.getString(offset + 37)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DbGetStudent entity, long rowId) {
        return entity.getMemberId();
    }
    
    @Override
    public String getKey(DbGetStudent entity) {
        // Returns null both for a null entity and for an entity whose memberId is not yet set.
        if(entity != null) {
            return entity.getMemberId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbGetStudent entity) {
        // True whenever memberId is set; that says nothing about whether a row with that id exists
        // yet.
        return entity.getMemberId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares entity instances mutable, which the setter-based readEntity overload requires.
        return true;
    }
    
}
