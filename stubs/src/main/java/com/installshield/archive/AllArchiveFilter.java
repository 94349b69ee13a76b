// Stand-in for the InstallShield AllArchiveFilter: takes every entry of an archive.
package com.installshield.archive;

public class AllArchiveFilter {
}
