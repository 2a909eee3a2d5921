/*
 * Stands in for FlowTagsLayout, the app's variant of hhl's FlowTagLayout (com.hhl.library), which Maven
 * Central does not serve. The app only declares fields of this type and never sets them, so it is a
 * type only.
 */
package com.hhl.library;

public class FlowTagsLayout {
}
