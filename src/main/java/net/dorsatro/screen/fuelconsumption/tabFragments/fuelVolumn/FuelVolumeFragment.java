package net.dorsatro.screen.fuelconsumption.tabFragments.fuelVolumn;

import net.dorsatro.screen.fuelconsumption.fuelchart.FuelChartFragment;

/**
 * The "Fuel Volume" tab: the fuel level chart of FuelChartFragment.
 */
public class FuelVolumeFragment extends FuelChartFragment {
}
