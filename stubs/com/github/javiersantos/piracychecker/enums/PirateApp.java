// Stand-in for the PiracyChecker library (com.github.javiersantos:piracychecker), which no reachable registry serves: it does the signing-certificate check itself.
package com.github.javiersantos.piracychecker.enums;

/**
 * Empty here; the library's carries the app's name and package.
 */
public class PirateApp {
}
