/*
 * Empty final class: it declares no fields or methods and cannot be subclassed.
 */
package com.free.supercleaner.antivirus.security;

public final class Utils {
}
