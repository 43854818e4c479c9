/*
 * Carries one role of a drama from server JSON into lists and between Android components.
 * initWithJsonObject fills the server fields, setters let screens build or edit entries such as
 * the add-role item, and the Parcel constructor and writeToParcel mirror each other field by
 * field. Identity rests only on id, which drives equals, hashCode and any list or set lookup.
 */
package com.talrivan.newaction.legacy.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.talrivan.newaction.base.BaseModel;
import org.json.JSONObject;

/**
 * A role (actor) of a drama. Two models are equal when their ids are; id -1 stands for the "add a
 * role" item of role lists.
 */
public class ActorModel extends BaseModel implements Parcelable {
    /**
     * The only field equals and hashCode look at, so changing it after the model is put in a
     * HashSet or HashMap key makes it unfindable there.
     */
    private int id;
    private String name;
    private String avatar;
    private int gender;
    private int status;
    private String verifytext;
    private String actionname;
    /**
     * Local selection state only: initWithJsonObject never sets it, but it does travel through a
     * Parcel.
     */
    private boolean checked;

    public ActorModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; checked comes back true only
     * for the int 1.
     */
    private ActorModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        status = in.readInt();
        verifytext = in.readString();
        actionname = in.readString();
        checked = in.readInt() == 1;
    }

    /**
     * Each call passes the field's current value together with its JSON key; checked is left
     * untouched.
     */
    @Override
    public void initWithJsonObject(JSONObject jo) {
        id = setJO2Prop(jo, id, "id");
        name = setJO2Prop(jo, name, "name");
        avatar = setJO2Prop(jo, avatar, "avatar");
        gender = setJO2Prop(jo, gender, "gender");
        status = setJO2Prop(jo, status, "status");
        verifytext = setJO2Prop(jo, verifytext, "verifytext");
        actionname = setJO2Prop(jo, actionname, "actionname");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getStatus() {
        return status;
    }

    public String getVerifytext() {
        return verifytext;
    }

    public String getActionname() {
        return actionname;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Name, avatar and the other fields are ignored, so two actors with id 5 but different names
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ActorModel && ((ActorModel) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later field is read shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeInt(status);
        dest.writeString(verifytext);
        dest.writeString(actionname);
        dest.writeInt(checked ? 1 : 0);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays on the receiving
     * side.
     */
    public static final Creator<ActorModel> CREATOR = new Creator<ActorModel>() {
        @Override
        public ActorModel createFromParcel(Parcel in) {
            return new ActorModel(in);
        }

        @Override
        public ActorModel[] newArray(int size) {
            return new ActorModel[size];
        }
    };

}
