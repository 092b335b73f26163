package net.mellalor.valkyrien_space_war;

import java.nio.file.Files;

import launcher.Launcher;

/** The mod loaded once per test run by the stand-in host's launcher, as the player starts it. */
public final class Game {
    private static Launcher launcher;

    private Game() {
    }

    public static synchronized Launcher get() {
        if (launcher == null) {
            try {
                launcher = Launcher.load(Files.createTempDirectory("vssw"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return launcher;
    }
}
