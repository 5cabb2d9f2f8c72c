/*
 * Shape choices for the form tool: rectangle or circle, hollow or solid.
 */
package com.talmeno.common;

public enum ToolsFormType {
    hollow_rectangle, solid_rectangle, hollow_circle, solid_circle
}
