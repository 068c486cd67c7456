// Stand-in for an InMobi ad SDK internal (the SDK is not served here): a response, holding the
// apps (d) that the server asked about.
package com.inmobi.a;

import java.util.ArrayList;
import java.util.List;

public class c {
    public final List<d> a = new ArrayList<>();
}
