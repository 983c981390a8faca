// Stand-in for Architectury: the two sides.
package dev.architectury.utils;

public enum Env {
    CLIENT, SERVER
}
