package com.ea.emiratesauction.listener;

/**
 * Click hooks for switching between list, grid, map and tablet layouts.
 */
public interface ViewChangeClickListener {
    void onListTypeOptionClicked(int position);

    void onMapOptionClicked();

    void onListOptionClicked();

    void onTabletGridClicked(int current);

    void onTabletListClicked();

    void onGridOptionClicked();
}
