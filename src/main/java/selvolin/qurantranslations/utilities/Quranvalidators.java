/*
 * Declares an empty public class with no fields or methods.
 */
package selvolin.qurantranslations.utilities;

public class Quranvalidators {
}
