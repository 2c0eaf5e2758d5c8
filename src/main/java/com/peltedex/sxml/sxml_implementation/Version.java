/*
 * Holds the library's fixed name, version and build-time strings and exposes them through static
 * getters; running the class prints all three on one line to standard output.
 */
package com.peltedex.sxml.sxml_implementation;

import java.io.PrintStream;
import java.io.Serializable;

/**
 * This class provides versioning details for the library.
 *    
 */
public final class Version implements Serializable
{
  private static final long serialVersionUID = 1L;
  private static final String name = "com.peltedex.sxml#sxml-implementation";
  private static final String version = "6.2.3-383142";
  private static final String buildTime = "Tue Nov 18 02:39:21 CST 2014";
    
  /**
   * The private constructor blocks instantiation, so all access goes through the static methods.
   */
  private Version() { }
  public static String getName() { return name; }
  public static String getVersion() { return version; }
  public static String getBuildTime() { return buildTime; }
  public static String getVersionString()
  {
    // Joins the fields with single spaces in the order name, version, build time.
    return name + " " + version + " " + buildTime;
  }

  public static void main(String[] args)
  {
    getConsole().println(getVersionString());
    // Exits with status zero, which ends the JVM even if other non-daemon threads are still
    // running.
    System.exit(0);
  }

  private static PrintStream getConsole()
  {
    return System.out;
  }
}
