/*
 * Holds a day-count adjustment, which the constructor sets to 2.
 */
package app.lorrilor;

import java.io.Serializable;

public  class InputTinhNgayLichHoigiao implements Serializable {
    public int songayAdjusts = 0;//cong tru so ngay





    public InputTinhNgayLichHoigiao(){
        songayAdjusts=2;
    }
}
