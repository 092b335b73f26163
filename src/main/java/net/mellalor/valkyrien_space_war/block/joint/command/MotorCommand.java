/*
 * Holds one motor command: its type plus two float parameters whose meaning depends on the type,
 * both zero unless set.
 */
package net.mellalor.valkyrien_space_war.block.joint.command;

public class MotorCommand {
    protected static final int DEF_ROTATE_SPEED = 10;
    protected static final int DEF_SLIDE_SPEED = 1;

    protected MotorCommandType type;
    protected float param1 = 0, param2 = 0;
    public MotorCommand(MotorCommandType type){
        this.type = type;
    }
    public MotorCommand(MotorCommandType type, float param1, float param2){
        this.type = type;
        this.param1 = param1;
        this.param2 = param2;
    }

    public MotorCommandType getType() {
        return type;
    }

    /**
     * Switching type reseeds parameters: EXEC and EXEC_UNTIL_TIME get param1 0 and a default speed
     * in param2 (1 for sliders, 10 otherwise), DELAY gets param1 1, EXEC_UNTIL_PULSE resets only
     * param2, and other types keep both values.
     */
    public void setType(MotorCommandType type, boolean isSlider){
        this.type = type;
        switch (type){
            case EXEC, EXEC_UNTIL_TIME: param1 = 0; param2 = isSlider ? DEF_SLIDE_SPEED : DEF_ROTATE_SPEED;break;
            case DELAY: param1 = 1; break;
            case EXEC_UNTIL_PULSE: param2 = isSlider ? DEF_SLIDE_SPEED : DEF_ROTATE_SPEED; break;
        }
    }
    public float getParam1() {
        return param1;
    }
    public void setParam1(float param1) {
        this.param1 = param1;
    }
    public float getParam2() {
        return param2;
    }
    public void setParam2(float param2) {
        this.param2 = param2;
    }
}
