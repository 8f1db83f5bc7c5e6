/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package lwd9000.terratest.de.terratestlwd9000.models.data;

public class SystemOfUnits {}
