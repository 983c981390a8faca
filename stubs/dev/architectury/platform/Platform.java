// Stand-in for Architectury: which side runs; here, the client.
package dev.architectury.platform;

import dev.architectury.utils.Env;

public class Platform {
    public static Env getEnvironment() {
        return Env.CLIENT;
    }
}
