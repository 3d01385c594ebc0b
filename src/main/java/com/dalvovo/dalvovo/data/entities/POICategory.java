/*
 * Represents a point-of-interest category known only by its slug, and derives its display name and
 * picture address from app resources.
 */
package com.dalvovo.dalvovo.data.entities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.TripApplication;

public class POICategory implements Parcelable {
    private String slug;

    private POICategory(Parcel in) {
        slug = in.readString();
    }

    public static final Creator<POICategory> CREATOR = new Creator<POICategory>() {
        @Override
        public POICategory createFromParcel(Parcel in) {
            return new POICategory(in);
        }

        @Override
        public POICategory[] newArray(int size) {
            return new POICategory[size];
        }
    };

    public POICategory(String slug) {
        this.slug = slug;
    }

    public String getPicture() {
        // Builds the image address as the category_img_base string followed by the slug and
        // _big.jpg; for example, slug museum gives the base plus museum_big.jpg.
        return TripApplication.getInstance().getResources().getString(R.string.category_img_base) + slug + "_big.jpg";
    }

    public String getName() {
        Context context = TripApplication.getInstance();
        // Looks up a string resource named category_ plus the slug, such as category_museum;
        // getIdentifier returns 0 when no such resource exists, so the raw slug is returned
        // instead.
        int resID = context.getResources().getIdentifier("category_"+slug , "string", context.getPackageName());
        if(resID > 0) {
            return context.getResources().getString(resID);
        }
        else{
            return slug;
        }
    }

    public String getSlug() {
        return slug;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(slug);
    }
}
