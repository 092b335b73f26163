package net.mellalor.valkyrien_space_war.block.joint.command;

/**
 * Only EXEC, EXEC_UNTIL_TIME, DELAY and EXEC_UNTIL_PULSE get defaults from MotorCommand.setType.
 */
public enum MotorCommandType {
    STOP, // stop and block the queue
    EXEC, // limits on X Y Z rotation and arm direction
    WAIT_FOR_PULSE, // wait until the pulse is received
    DELAY, // delay several pulses
    EXEC_UNTIL_PULSE, // execute on axis X Y Z and slide with time in t1 (limits apply) until received the pulse
    EXEC_UNTIL_TIME, // execute on axis X Y Z and slide with time in t1 (limits apply) then go to stop
    RESTART // set the queue to the beginning
}
