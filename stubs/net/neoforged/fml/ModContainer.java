// Stand-in for NeoForge's loader: what it hands a mod's constructor.
package net.neoforged.fml;

public class ModContainer {
}
