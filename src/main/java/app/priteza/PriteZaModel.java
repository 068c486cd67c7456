/*
 * Holds one list row: three display strings, its audio start second and its highlight flag.
 */
package app.priteza;

import java.io.Serializable;

public class PriteZaModel implements Serializable {
    public String arap= new String();
    public String phienam= new String();
    public String eng= new String();
    public double startTime=0d;
    public boolean isSelected=false;
}
