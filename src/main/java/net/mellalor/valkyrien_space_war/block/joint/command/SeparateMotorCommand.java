package net.mellalor.valkyrien_space_war.block.joint.command;

/**
 * this class is used only
 * to define the format in ui
 * and to send data from client to server
 */
public class SeparateMotorCommand {
    protected String rsChannelName;
    private MotorCommand[] commands;

    /**
     * The array is stored and returned as given, not copied, so later changes by the caller show
     * through.
     */
    public SeparateMotorCommand(String rsChannelName, MotorCommand[] commands) {
        this.rsChannelName = rsChannelName;
        this.commands = commands;
    }


    public String getRsChannelName() {
        return rsChannelName;
    }

    public MotorCommand[] getCommands() {
        return commands;
    }


    public void setRsChannelName(String rsChannelName) {
        this.rsChannelName = rsChannelName;
    }

    public void setCommands(MotorCommand[] commands) {
        this.commands = commands;
    }
}
