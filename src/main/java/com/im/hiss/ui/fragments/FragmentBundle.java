/*
 * Pairs a BaseFragment reference with a Bundle of arguments and makes the pair Parcelable, so it
 * can be passed inside fragment arguments. Only the Bundle crosses a Parcel.
 */
package com.im.hiss.ui.fragments;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.im.hiss.ui.base.BaseFragment;

public class FragmentBundle implements Parcelable {

    private BaseFragment myself;
    private Bundle bundle;

    public FragmentBundle() {}

    public FragmentBundle(BaseFragment clazz, Bundle bundle) {
        this.myself = clazz;
        this.bundle = bundle;
    }

    public BaseFragment getMyself() {
        return myself;
    }

    public void setMyself(BaseFragment myself) {
        this.myself = myself;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the Bundle is written. The fragment reference is not parcelled, so a copy rebuilt
        // through CREATOR always has a null myself.
        dest.writeBundle(bundle);
    }

    protected FragmentBundle(Parcel in) {
        // Reads back the single Bundle that writeToParcel wrote. Reads must stay in the same order
        // as the writes.
        bundle = in.readBundle();
    }

    public static final Creator<FragmentBundle> CREATOR = new Creator<FragmentBundle>() {
        @Override
        public FragmentBundle createFromParcel(Parcel in) {
            return new FragmentBundle(in);
        }

        @Override
        public FragmentBundle[] newArray(int size) {
            return new FragmentBundle[size];
        }
    };
}
