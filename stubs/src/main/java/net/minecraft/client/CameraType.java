// Stand-in for Minecraft's CameraType (net.minecraft.client): first person or one of the two third-person views.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

    public boolean m_90612_() { return this == FIRST_PERSON; } // isFirstPerson
}
