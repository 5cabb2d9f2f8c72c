/*
 * Holds a named tally of t, f and total that can be passed between Android components as a
 * Parcelable or written with Java serialization. writeToParcel and the Parcel constructor must
 * agree on field order, and CREATOR lets Android rebuild instances from a Parcel.
 */
package com.zendavo.chinese.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TestGroupBean implements Parcelable, Serializable {
    private String name;//题库名
    private int t;//答对
    private int f;//答错
    private int total;//题总数

    /**
     * total is not set here and stays 0 until setTotal is called.
     */
    public TestGroupBean(String name, int t, int f) {
        this.name = name;
        this.t = t;
        this.f = f;
    }

    public TestGroupBean() {
        super();
    }

    /**
     * Reads must follow the order writeToParcel writes: name, then t, then f, then total.
     */
    public TestGroupBean(Parcel in) {
        name = in.readString();
        t = in.readInt();
        f = in.readInt();
        total = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel the class; newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<TestGroupBean> CREATOR = new Creator<TestGroupBean>() {
        @Override
        public TestGroupBean createFromParcel(Parcel in) {
            return new TestGroupBean(in);
        }

        @Override
        public TestGroupBean[] newArray(int size) {
            return new TestGroupBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getF() {
        return f;
    }

    public void setF(int f) {
        this.f = f;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null name can be written; readString then returns null on the reading side.
        dest.writeString(name);
        dest.writeInt(t);
        dest.writeInt(f);
        dest.writeInt(total);
    }
}
