// Stand-in for the InstallShield ProgressRenderer type.
package com.installshield.wizard;

public interface ProgressRenderer {
}
