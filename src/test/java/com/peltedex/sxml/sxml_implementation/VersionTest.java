/*
 * Checks that the version string joins the artifact's name, its version and its build time into
 * one space-separated line.
 */
package com.peltedex.sxml.sxml_implementation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionTest {

    @Test
    public void versionStringJoinsNameVersionAndBuildTime() {
        assertEquals("com.peltedex.sxml#sxml-implementation 6.2.3-383142 Tue Nov 18 02:39:21 CST 2014",
                Version.getVersionString());
    }
}
