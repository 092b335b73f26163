// Stand-in for Valkyrien Skies: VSCoreConfig.
package org.valkyrienskies.core.impl.config;

public class VSCoreConfig {
}
