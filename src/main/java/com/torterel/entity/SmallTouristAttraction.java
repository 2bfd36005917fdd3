/*
 * Carries a smaller attraction's eight string fields between Android components by implementing
 * Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads
 * them back in that same order into a new instance. Adding, removing or reordering a field in one
 * method without the other shifts every later value into the wrong field.
 */
package com.torterel.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SmallTouristAttraction implements Parcelable {

    private String st_id;
    private String st_name;
    private String st_introduce;
    private String st_image;
    private String st_tid;
    private String st_ex1;
    private String st_ex2;
    private String st_ex3;

    public SmallTouristAttraction() {
        super();
    }

    public String getSt_tid() {
        return st_tid;
    }

    public void setSt_tid(String st_tid) {
        this.st_tid = st_tid;
    }

    public String getSt_ex1() {
        return st_ex1;
    }

    public void setSt_ex1(String st_ex1) {
        this.st_ex1 = st_ex1;
    }

    public String getSt_ex2() {
        return st_ex2;
    }

    public void setSt_ex2(String st_ex2) {
        this.st_ex2 = st_ex2;
    }

    public String getSt_ex3() {
        return st_ex3;
    }

    public void setSt_ex3(String st_ex3) {
        this.st_ex3 = st_ex3;
    }

    public String getSt_id() {
        return st_id;
    }



    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }



    public String getSt_name() {
        return st_name;
    }



    public void setSt_name(String st_name) {
        this.st_name = st_name;
    }



    public String getSt_introduce() {
        return st_introduce;
    }



    public void setSt_introduce(String st_introduce) {
        this.st_introduce = st_introduce;
    }



    public String getSt_image() {
        return st_image;
    }

    public void setSt_image(String st_image) {
        this.st_image = st_image;
    }



    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }



    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(st_id);
        parcel.writeString(st_name);
        parcel.writeString(st_introduce);
        parcel.writeString(st_image);
        parcel.writeString(st_tid);
        parcel.writeString(st_ex1);
        parcel.writeString(st_ex2);
        parcel.writeString(st_ex3);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     * Without it, unparcelling this type fails at run time.
     */
    public static final Parcelable.Creator<SmallTouristAttraction> CREATOR =new Parcelable.Creator<SmallTouristAttraction>() {
        @Override
        public SmallTouristAttraction createFromParcel(Parcel source) {
            // Builds the object with the no-argument constructor and assigns the private fields
            // directly, reading in the same sequence as writeToParcel.
            SmallTouristAttraction smalltourist=new SmallTouristAttraction();
            smalltourist.st_id=source.readString();
            smalltourist.st_name=source.readString();
            smalltourist.st_introduce=source.readString();
            smalltourist.st_image=source.readString();
            smalltourist.st_tid=source.readString();
            smalltourist.st_ex1=source.readString();
            smalltourist.st_ex2=source.readString();
            smalltourist.st_ex3=source.readString();
            return smalltourist;
        }

        @Override
        public SmallTouristAttraction[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; Android fills them
            // when unparcelling arrays.
            return new SmallTouristAttraction[size];
        }
    };

}
