// Stand-in for Android-Image-Cropper (not served): the guideline modes the builder takes.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
