/*
 * Stand-in for the Storm library of this app's maker, written from this app's calls only.
 */
package ru.noties.storm.query;

public enum Sorting {
    ASC,
    DESC
}
