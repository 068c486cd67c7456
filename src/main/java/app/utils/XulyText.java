package app.utils;

import java.io.StringWriter;
import java.util.HashMap;

/**
 * Static text helpers: trimming the ends of a string, stripping Vietnamese accents, and decoding
 * HTML character references.
 */
public class XulyText {

    //bo ki tu dau va ki tu cuoi
    public static String catchuoiDaucuoi(String input){
        // Strings of length 0, 1 or 2 give an empty result, and "[abc]" gives "abc". A null input
        // throws before the loop starts.
        char[] charArray = input.toCharArray();
        String sRet=new String();
        for(int i=0;i<charArray.length;i++){
            if(i==0 || i==charArray.length-1){
                continue;
            }
            sRet=sRet+charArray[i];
        }
        return sRet;
    }


    //lowercase and remove Vietnamese accents
    public static String getStringVietThuongVaBoDau(String name) {
        // Lowercasing runs first, so only the lowercase accented forms need listing below. An
        // uppercase d with stroke becomes lowercase here and is then caught further down. The
        // default locale decides the lowercasing.
        name = name.toLowerCase();
        // Each call maps one precomposed accented letter to its base letter. Text written with
        // separate combining accent marks is not covered by this list and passes through
        // unchanged.
        name = name.replace("\u00e0", "a");
        name = name.replace("\u1ea1", "a");
        name = name.replace("\u1ea3", "a");
        name = name.replace("\u00e1", "a");
        name = name.replace("\u00e3", "a");
        name = name.replace("\u1eb1", "a");
        name = name.replace("\u1eb5", "a");
        name = name.replace("\u1eaf", "a");
        name = name.replace("\u1eb3", "a");
        name = name.replace("\u0103", "a");
        name = name.replace("\u1eb7", "a");
        name = name.replace("\u00e2", "a");
        name = name.replace("\u1ea7", "a");
        name = name.replace("\u1ea5", "a");
        name = name.replace("\u1ea9", "a");
        name = name.replace("\u1eab", "a");
        name = name.replace("\u1ead", "a");

        name = name.replace("\u0111", "d");

        name = name.replace("\u00e8", "e");
        name = name.replace("\u1ebb", "e");
        name = name.replace("\u1ebd", "e");
        name = name.replace("\u00e9", "e");
        name = name.replace("\u1eb9", "e");
        name = name.replace("\u00ea", "e");
        name = name.replace("\u1ec1", "e");
        name = name.replace("\u1ebf", "e");
        name = name.replace("\u1ec3", "e");
        name = name.replace("\u1ec5", "e");
        name = name.replace("\u1ec7", "e");

        name = name.replace("\u1ecb", "i");
        name = name.replace("\u00ec", "i");
        name = name.replace("\u00ed", "i");
        name = name.replace("\u1ec9", "i");
        name = name.replace("\u0129", "i");

        name = name.replace("\u1ef3", "y");
        name = name.replace("\u00fd", "y");
        name = name.replace("\u1ef7", "y");
        name = name.replace("\u1ef9", "y");
        name = name.replace("\u1ef5", "y");

        name = name.replace("\u00f2", "o");
        name = name.replace("\u00f3", "o");
        name = name.replace("\u1ecf", "o");
        name = name.replace("\u00f5", "o");
        name = name.replace("\u1ecd", "o");
        name = name.replace("\u00f4", "o");
        name = name.replace("\u1ed3", "o");
        name = name.replace("\u1ed1", "o");
        name = name.replace("\u1ed5", "o");
        name = name.replace("\u1ed7", "o");
        name = name.replace("\u1ed9", "o");
        name = name.replace("\u01a1", "o");
        name = name.replace("\u1edd", "o");
        name = name.replace("\u1edb", "o");
        name = name.replace("\u1edf", "o");
        name = name.replace("\u1ee1", "o");
        name = name.replace("\u1ee3", "o");

        name = name.replace("\u00f9", "u");
        name = name.replace("\u00fa", "u");
        name = name.replace("\u1ee7", "u");
        name = name.replace("\u0169", "u");
        name = name.replace("\u1ee5", "u");
        name = name.replace("\u01b0", "u");
        name = name.replace("\u1eeb", "u");
        name = name.replace("\u1ee9", "u");
        name = name.replace("\u1eed", "u");
        name = name.replace("\u1eef", "u");
        name = name.replace("\u1ef1", "u");
        return name;
    }


    /**
     * These are bounds on the body between '&' and ';'. The 2 covers "lt" and "gt", and the 6
     * covers the longest names in ESCAPES, such as "frac14" and "Agrave". Numeric references must
     * fit the same bound, so "#x" allows at most 4 hex digits and "#" at most 5 decimal digits.
     */
    private static final int MAX_ESCAPE=6;
    private static final int MIN_ESCAPE=2;
    /**
     * Pairs of {character, entity name}. A name added here that is longer than MAX_ESCAPE or
     * shorter than MIN_ESCAPE can never be matched by getTextFromHtmlCharacters.
     */
    private static final String[][] ESCAPES= new String[][] {
            new String[] {"\"", "quot"}, // " - double-quote
            new String[] {"&", "amp"}, // & - ampersand
            new String[] {"<", "lt"}, // < - less-than
            new String[] {">", "gt"}, // > - greater-than

            // Mapping to escape ISO-8859-1 characters to their named HTML 3.x equivalents.
            new String[] {"\u00A0", "nbsp"}, // non-breaking space
            new String[] {"\u00A1", "iexcl"}, // inverted exclamation mark
            new String[] {"\u00A2", "cent"}, // cent sign
            new String[] {"\u00A3", "pound"}, // pound sign
            new String[] {"\u00A4", "curren"}, // currency sign
            new String[] {"\u00A5", "yen"}, // yen sign = yuan sign
            new String[] {"\u00A6", "brvbar"}, // broken bar = broken vertical bar
            new String[] {"\u00A7", "sect"}, // section sign
            new String[] {"\u00A8", "uml"}, // diaeresis = spacing diaeresis
            new String[] {"\u00A9", "copy"}, // copyright sign
            new String[] {"\u00AA", "ordf"}, // feminine ordinal indicator
            new String[] {"\u00AB", "laquo"}, // left-pointing double angle quotation mark = left pointing guillemet
            new String[] {"\u00AC", "not"}, // not sign
            new String[] {"\u00AD", "shy"}, // soft hyphen = discretionary hyphen
            new String[] {"\u00AE", "reg"}, // registered trademark sign
            new String[] {"\u00AF", "macr"}, // macron = spacing macron = overline = APL overbar
            new String[] {"\u00B0", "deg"}, // degree sign
            new String[] {"\u00B1", "plusmn"}, // plus-minus sign = plus-or-minus sign
            new String[] {"\u00B2", "sup2"}, // superscript two = superscript digit two = squared
            new String[] {"\u00B3", "sup3"}, // superscript three = superscript digit three = cubed
            new String[] {"\u00B4", "acute"}, // acute accent = spacing acute
            new String[] {"\u00B5", "micro"}, // micro sign
            new String[] {"\u00B6", "para"}, // pilcrow sign = paragraph sign
            new String[] {"\u00B7", "middot"}, // middle dot = Georgian comma Greek middle dot
            new String[] {"\u00B8", "cedil"}, // cedilla = spacing cedilla
            new String[] {"\u00B9", "sup1"}, // superscript one = superscript digit one
            new String[] {"\u00BA", "ordm"}, // masculine ordinal indicator
            new String[] {"\u00BB", "raquo"}, // right-pointing double angle quotation mark = right pointing guillemet
            new String[] {"\u00BC", "frac14"}, // vulgar fraction one quarter = fraction one quarter
            new String[] {"\u00BD", "frac12"}, // vulgar fraction one half = fraction one half
            new String[] {"\u00BE", "frac34"}, // vulgar fraction three quarters = fraction three quarters
            new String[] {"\u00BF", "iquest"}, // inverted question mark = turned question mark
            new String[] {"\u00C0", "Agrave"}, // uppercase A, grave accent
            new String[] {"\u00C1", "Aacute"}, // uppercase A, acute accent
            new String[] {"\u00C2", "Acirc"}, // uppercase A, circumflex accent
            new String[] {"\u00C3", "Atilde"}, // uppercase A, tilde
            new String[] {"\u00C4", "Auml"}, // uppercase A, umlaut
            new String[] {"\u00C5", "Aring"}, // uppercase A, ring
            new String[] {"\u00C6", "AElig"}, // uppercase AE
            new String[] {"\u00C7", "Ccedil"}, // uppercase C, cedilla
            new String[] {"\u00C8", "Egrave"}, // uppercase E, grave accent
            new String[] {"\u00C9", "Eacute"}, // uppercase E, acute accent
            new String[] {"\u00CA", "Ecirc"}, // uppercase E, circumflex accent
            new String[] {"\u00CB", "Euml"}, // uppercase E, umlaut
            new String[] {"\u00CC", "Igrave"}, // uppercase I, grave accent
            new String[] {"\u00CD", "Iacute"}, // uppercase I, acute accent
            new String[] {"\u00CE", "Icirc"}, // uppercase I, circumflex accent
            new String[] {"\u00CF", "Iuml"}, // uppercase I, umlaut
            new String[] {"\u00D0", "ETH"}, // uppercase Eth, Icelandic
            new String[] {"\u00D1", "Ntilde"}, // uppercase N, tilde
            new String[] {"\u00D2", "Ograve"}, // uppercase O, grave accent
            new String[] {"\u00D3", "Oacute"}, // uppercase O, acute accent
            new String[] {"\u00D4", "Ocirc"}, // uppercase O, circumflex accent
            new String[] {"\u00D5", "Otilde"}, // uppercase O, tilde
            new String[] {"\u00D6", "Ouml"}, // uppercase O, umlaut
            new String[] {"\u00D7", "times"}, // multiplication sign
            new String[] {"\u00D8", "Oslash"}, // uppercase O, slash
            new String[] {"\u00D9", "Ugrave"}, // uppercase U, grave accent
            new String[] {"\u00DA", "Uacute"}, // uppercase U, acute accent
            new String[] {"\u00DB", "Ucirc"}, // uppercase U, circumflex accent
            new String[] {"\u00DC", "Uuml"}, // uppercase U, umlaut
            new String[] {"\u00DD", "Yacute"}, // uppercase Y, acute accent
            new String[] {"\u00DE", "THORN"}, // uppercase THORN, Icelandic
            new String[] {"\u00DF", "szlig"}, // lowercase sharp s, German
            new String[] {"\u00E0", "agrave"}, // lowercase a, grave accent
            new String[] {"\u00E1", "aacute"}, // lowercase a, acute accent
            new String[] {"\u00E2", "acirc"}, // lowercase a, circumflex accent
            new String[] {"\u00E3", "atilde"}, // lowercase a, tilde
            new String[] {"\u00E4", "auml"}, // lowercase a, umlaut
            new String[] {"\u00E5", "aring"}, // lowercase a, ring
            new String[] {"\u00E6", "aelig"}, // lowercase ae
            new String[] {"\u00E7", "ccedil"}, // lowercase c, cedilla
            new String[] {"\u00E8", "egrave"}, // lowercase e, grave accent
            new String[] {"\u00E9", "eacute"}, // lowercase e, acute accent
            new String[] {"\u00EA", "ecirc"}, // lowercase e, circumflex accent
            new String[] {"\u00EB", "euml"}, // lowercase e, umlaut
            new String[] {"\u00EC", "igrave"}, // lowercase i, grave accent
            new String[] {"\u00ED", "iacute"}, // lowercase i, acute accent
            new String[] {"\u00EE", "icirc"}, // lowercase i, circumflex accent
            new String[] {"\u00EF", "iuml"}, // lowercase i, umlaut
            new String[] {"\u00F0", "eth"}, // lowercase eth, Icelandic
            new String[] {"\u00F1", "ntilde"}, // lowercase n, tilde
            new String[] {"\u00F2", "ograve"}, // lowercase o, grave accent
            new String[] {"\u00F3", "oacute"}, // lowercase o, acute accent
            new String[] {"\u00F4", "ocirc"}, // lowercase o, circumflex accent
            new String[] {"\u00F5", "otilde"}, // lowercase o, tilde
            new String[] {"\u00F6", "ouml"}, // lowercase o, umlaut
            new String[] {"\u00F7", "divide"}, // division sign
            new String[] {"\u00F8", "oslash"}, // lowercase o, slash
            new String[] {"\u00F9", "ugrave"}, // lowercase u, grave accent
            new String[] {"\u00FA", "uacute"}, // lowercase u, acute accent
            new String[] {"\u00FB", "ucirc"}, // lowercase u, circumflex accent
            new String[] {"\u00FC", "uuml"}, // lowercase u, umlaut
            new String[] {"\u00FD", "yacute"}, // lowercase y, acute accent
            new String[] {"\u00FE", "thorn"}, // lowercase thorn, Icelandic
            new String[] {"\u00FF", "yuml"}, // lowercase y, umlaut
    };
    /**
     * Reverse index of ESCAPES, from entity name to character. Keys are case-sensitive, so
     * "Agrave" and "agrave" give different letters and "AMP" is not found.
     */
    private static final HashMap<String, CharSequence> lookupMap;
    static {
        lookupMap = new HashMap<String, CharSequence>();
        for (final String[] seq : ESCAPES) {
            lookupMap.put(seq[1], seq[0]);
        }
    }

    /**
     * Decodes named references from ESCAPES and decimal or hex numeric references in one
     * left-to-right pass, so "a&lt;b&#65;" gives "a<bA". Unknown or malformed references stay as
     * written. Output is never scanned again, so "&amp;lt;" gives "&lt;" and not "<". Null input
     * throws, and when nothing is decoded the same input object is returned.
     */
    public static String getTextFromHtmlCharacters(String input){
        int len=input.length();
        // Created only on the first successful decode, so input with no references is never
        // copied.
        StringWriter out=null;
        // Index of the first input character not yet copied to out.
        int cuareffertoi=0;
        // i always points just after a '&'. Starting at 1 lets charAt(i-1) look back without going
        // below zero.
        for(int i=1;i<len;i++){
            if(input.charAt(i-1)!='&'){
                continue;
            }
            //dang bat dau escape
            //tim kiem cuoi
            int vitrityenphaiVitritrai=-1;
            // Looks for ';' at most MAX_ESCAPE characters past i, so j never goes beyond i+6.
            for(int j=i;(j<len&&j<i+MAX_ESCAPE+1);j++){
                if(input.charAt(j)==';'){
                    //tim thay ki tu ket xuc
                    vitrityenphaiVitritrai=j;
                    break;
                }
            }
            //tim ki tu ket xuc
            if(vitrityenphaiVitritrai==len || vitrityenphaiVitritrai<i+MIN_ESCAPE || vitrityenphaiVitritrai==i+MAX_ESCAPE+1){
                continue;
            }
            if(input.charAt(i)=='#'){
                //Numeric entity
                int code=-1;
                int escapeBatdau=i+1;
                int cocheso=10;
                // i+1 always lies before the ';' because the body has at least two characters.
                if(input.charAt(escapeBatdau)=='x' || input.charAt(escapeBatdau)=='X'){
                    escapeBatdau++;
                    cocheso=16;
                }
                //parse int base 10 or 16
                try{
                    // "&#x;" leaves an empty substring here and lands in the catch. The catch then
                    // resumes scanning after the '#' or 'x'.
                    code=Integer.parseInt(input.substring(escapeBatdau,vitrityenphaiVitritrai),cocheso);
                } catch (NumberFormatException nfe){
                    //not a number, skip it
                    i=escapeBatdau;
                    continue;
                }
                if(out==null){
                    out = new StringWriter(input.length());
                }
                // Copies the pending plain text up to the '&' at i-1, without including it.
                out.append(input.substring(cuareffertoi, i - 1));
                // Five decimal digits reach at most 99999, which is within the valid code point
                // range, so toChars here always returns two chars.
                if (code > 65535) {
                    // above 2^16 and should be encoded as a UTF-16 surrogate pair
                    char[] chrs = Character.toChars(code);
                    out.write(chrs[0]);
                    out.write(chrs[1]);
                } else {
                    out.write(code);
                }
            } else{
                // named entity
                final CharSequence entityValue = lookupMap.get(input.substring(i, vitrityenphaiVitritrai));
                if (entityValue == null) {
                    continue;
                }
                if (out == null) {
                    out = new StringWriter(input.length());
                }
                out.append(input.substring(cuareffertoi, i - 1));
                out.append(entityValue);

            }
            // Resumes after the ';'. The loop's i++ then makes charAt(i-1) the character right
            // after it, so back-to-back references like "&lt;&gt;" are both decoded.
            cuareffertoi = vitrityenphaiVitritrai + 1;
            i = cuareffertoi;
        }
        if (out != null) {
            // Appends the tail that follows the last decoded reference.
            out.append(input.substring(cuareffertoi, len));
            return out.toString();
        }
        return input;
    }
}
