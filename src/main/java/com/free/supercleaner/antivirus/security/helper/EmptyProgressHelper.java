/*
 * Package-private class that declares no fields or methods.
 */
package com.free.supercleaner.antivirus.security.helper;

class EmptyProgressHelper {
}
