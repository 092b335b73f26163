/*
 * Holds a user's input binds, keyed by integer code and kept in insertion order. Each bind
 * describes one physical source: keyboard, mouse button, scroll, a mouse axis or a gamepad
 * control. CustomBind records whether the source is read as on/off or as an analog value, plus the
 * tuning that applies to it: mouse speed, velocity mode or gamepad deadzones. syncVelocityMode
 * pushes one velocity-mode flag onto all four mouse-movement bind types.
 */
package net.mellalor.valkyrien_space_war.input;

import java.util.LinkedHashMap;

public class VsswKeyConfigData {
    // Map每个按键码到任意一个输入设备
    // Map each button to any input device
    public LinkedHashMap<Integer, CustomBind> binds = new LinkedHashMap<>();

    /**
     * 同步鼠标移动输入的舰船移动模式，为鼠标X,Y和-X,-Y同步妥善的状态
     */
    public void syncVelocityMode(boolean b){
        binds.forEach((k, v) -> {
            if(v.type == InputType.MOUSE_MOVEMENT_X || v.type == InputType.MOUSE_MOVEMENT_Y ||
            v.type == InputType.MOUSE_MOVEMENT_NX || v.type == InputType.MOUSE_MOVEMENT_NY){
                v.setVelocityMode(b);
            }
        });
    }

    public static class CustomBind {
        public InputType type;
        public int jid = -1;  // Optional, only used when using gamepad
        public int code;  // original button or axis code
        public boolean isBoolean;  // 是鼠标移动或手柄轴输入的话设置为false，其他为true
                                   // False for mouse movement and gamepad axis inputs, others are true
        private float mouseSpeed = 1.0f;
        private boolean velocityMode = false;
        private float minDeadzone = 0.0f, maxDeadzone = 1.0f;

        /**
         * For on/off sources without a gamepad id; jid stays -1.
         */
        public CustomBind(InputType type, int code){
            this.type = type;
            this.code = code;
            this.isBoolean = true;
        }

        /**
         * For analog sources scaled by speed; code stays 0 and the deadzones keep 0 and 1.
         */
        public CustomBind(InputType type, float mouseSpeed, boolean v){
            this.type = type;
            this.mouseSpeed = mouseSpeed;
            this.isBoolean = false;
            this.velocityMode = v;
        }

        /**
         * Analog gamepad source with explicit deadzone bounds; the values are stored as given,
         * without the clamping the setters apply.
         */
        public CustomBind(InputType type, int jid, int code, float minDeadzone, float maxDeadzone){
            this.type = type;
            this.jid = jid;
            this.code = code;
            this.minDeadzone = minDeadzone;
            this.maxDeadzone = maxDeadzone;
            this.isBoolean = false;
        }

        public CustomBind(InputType type, int jid, int code){
            this.type = type;
            this.jid = jid;
            this.code = code;
            this.isBoolean = true;
        }

        public void setMouseSpeed(float f){
            // Caps the magnitude at 10 while keeping the sign: -15 becomes -10, and 3 stays 3.
            f = Math.copySign(Math.min(10, Math.abs(f)), f);
            this.mouseSpeed = f;
        }

        public float getMouseSpeed() {
            return mouseSpeed;
        }

        /**
         * Clamps to at least -1 and returns false when the result sits at that floor: -2 stores -1
         * and returns false, while -0.5 returns true.
         */
        public boolean setMinDeadzone(float minDeadzone) {
            minDeadzone = Math.max(-1f, minDeadzone);
            this.minDeadzone = minDeadzone;
            return minDeadzone > -1f;
        }

        public float getMinDeadzone() {
            return minDeadzone;
        }

        /**
         * Mirror of setMinDeadzone: caps at 1 and returns false once the value reaches 1.
         */
        public boolean setMaxDeadzone(float maxDeadzone) {
            maxDeadzone = Math.min(1f, maxDeadzone);
            this.maxDeadzone = maxDeadzone;
            return maxDeadzone < 1f;
        }

        public float getMaxDeadzone() {
            return maxDeadzone;
        }

        public boolean isVelocityMode(){
            return velocityMode;
        }

        public void setVelocityMode(boolean b){
            velocityMode = b;
        }
    }

    public enum InputType{
        MOUSE_MOVEMENT_X,
        MOUSE_MOVEMENT_NX,
        MOUSE_MOVEMENT_Y,
        MOUSE_MOVEMENT_NY,
        KEYBOARD,
        MOUSE_CLICK,
        MOUSE_SCROLL,
        GAMEPAD_BUTTON,
        GAMEPAD_HAT,
        GAMEPAD_AXIS,
        GAMEPAD_AXIS_NEGATIVE
        ;
    }
}
