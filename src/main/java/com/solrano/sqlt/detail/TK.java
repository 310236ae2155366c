package com.solrano.sqlt.detail;

/**
 * Empty class with no fields or methods; the constants sit in TK2.
 */
public class TK {
}
