/*
 * Records one day's tracking state, a raw date string and five status codes, and turns the code
 * held at a slot into an icon resource id.
 */
package app.lorrilor;

import java.io.Serializable;
import java.util.ArrayList;

import minevia.quranandmuslim_malay.R;

public class SalahTrackerDateModel implements Serializable, Cloneable {
  public String sdateRaw = new String();

  public ArrayList<Integer> listStatus = new ArrayList<>();

  @Override
  public Object clone(){
    try {
      // Shallow copy: the clone and the original share the same listStatus list.
      return super.clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

  /**
   * All five slots start at 0, which matches no status constant, so the icon lookup returns 0
   * until a slot is set.
   */
  public SalahTrackerDateModel() {
    listStatus.add(0);
    listStatus.add(0);
    listStatus.add(0);
    listStatus.add(0);
    listStatus.add(0);
  }

  public static int SALAH_jama_sunnah = 1;
  public static int SALAH_jama = 2;
  public static int SALAH_alone_sunnah = 3;
  public static int SALAH_alone = 4;
  public static int SALAH_late = 5;
  public static int SALAH_miss = 6;
  public static int SALAH_exempt = 7;

  /**
   * iPhien must be 0 to 4 or get throws; e.g. a stored status 3 gives ic_alone_sunnah.
   */
  public int getIdImageHienthiTheoPhien(int iPhien) {
    int iStatus = listStatus.get(iPhien);

    if (iStatus == SALAH_jama_sunnah) return R.drawable.ic_jama_sunnah;
    if (iStatus == SALAH_jama) return R.drawable.ic_jama;
    if (iStatus == SALAH_alone_sunnah) return R.drawable.ic_alone_sunnah;
    if (iStatus == SALAH_alone) return R.drawable.ic_alone;
    if (iStatus == SALAH_late) return R.drawable.ic_late;
    if (iStatus == SALAH_miss) return R.drawable.ic_missed;
    if (iStatus == SALAH_exempt) return R.drawable.ic_exempt;

    return 0;
  }
}
