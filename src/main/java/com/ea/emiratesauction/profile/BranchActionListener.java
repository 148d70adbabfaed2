/*
 * Callback reporting the Branch a user picks to its implementer.
 */
package com.ea.emiratesauction.profile;

import com.ea.emiratesauction.modal.Branch;

public interface BranchActionListener {

    void onChooseBranch(Branch branch);
}
