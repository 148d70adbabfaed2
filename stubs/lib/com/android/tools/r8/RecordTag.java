// Stand-in for com.android.tools.r8.RecordTag (an R8 desugaring artefact, not served by any registry): the empty base class R8 gives desugared records.
package com.android.tools.r8;

public abstract class RecordTag {
}
