// Stand-in for ZXingLite 1.x: when the camera's torch is on.
package com.king.zxing.camera;

public enum FrontLightMode {
    /** On while the room is darker than tooDarkLux, off once brighter than brightEnoughLux. */
    AUTO,
    /** Always on. */
    ON,
    /** Always off. */
    OFF
}
