/*
 * Maps navy ids and droid indexes to drawable resource ids, display names, levels and pick
 * indexes. A single shared instance is built when the class loads. Every getter checks the index
 * against its own table and falls back to entry 0 when the index is negative or too large. The
 * tables differ in length, so the same id can be in range for one table and not another.
 */
package northern.captain.seabattle;

import northern.captain.seabattle.pro.R;

/**
 * Lookup tables for UI resources.
 */
public final class ResourceCatalog
{
	private static final ResourceCatalog instance;
	private int[] sailorImages;
	private int[] winImages;
	private String[] navyNames;
	private int[] droidImages;
	private int[] droidMiniImages;
	private int[] droidLevels;
	private int pickIndexes[] = new int[] { 0, 2, 6 };

	public static ResourceCatalog getInstance()
	{
		return instance;
	}

	static
	{
		instance = new ResourceCatalog();
	}

	public ResourceCatalog()
	{
		// Entries 8 to 10 are the droid images, so a navy id taken from getDroidLevel selects the
		// same picture as getDroidImage.
		sailorImages = new int[] {
			R.drawable.v2_sailor_us,
			R.drawable.v2_sailor_ru,
			R.drawable.v2_sailor_fr,
			R.drawable.v2_sailor_es,
			R.drawable.v2_sailor_it,
			R.drawable.v2_sailor_de,
			R.drawable.v2_sailor_gb,
			R.drawable.v2_sailor_un,
			R.drawable.v2_droid_easy,
			R.drawable.v2_droid_normal,
			R.drawable.v2_droid_hard,
			R.drawable.v2_sailor_ru,
			R.drawable.v2_sailor_ru
		};
		winImages = new int[] {
			R.drawable.v2_win_us,
			R.drawable.v2_win_ru,
			R.drawable.v2_win_us,
			R.drawable.v2_win_us,
			R.drawable.v2_win_us,
			R.drawable.v2_win_us,
			R.drawable.v2_win_us,
			R.drawable.v2_win_us,
			R.drawable.v2_win_us,
			R.drawable.v2_win_us,
			R.drawable.v2_win_us,
			R.drawable.v2_win_us
		};
		// There are only eight names against thirteen sailor images: getNavyName(10) returns entry
		// 0, while getSailorImage(10) returns entry 10.
		navyNames = new String[] {
			"US Navy",
			"Russian VMF",
			"Marine Nationale",
			"Armada Espanola",
			"Marina Militare",
			"Deutsche Marine",
			"Royal Navy",
			"UN Forces"
		};
		droidImages = new int[] {
			R.drawable.v2_droid_easy,
			R.drawable.v2_droid_normal,
			R.drawable.v2_droid_hard
		};
		droidMiniImages = new int[] {
			R.drawable.v2_droid_easy_mini,
			R.drawable.v2_droid_normal_mini,
			R.drawable.v2_droid_hard_mini
		};
		// Levels 8, 9 and 10 point at the droid entries of sailorImages; for example,
		// getDroidLevel(1) gives 9.
		droidLevels = new int[] {
			8,
			9,
			10
		};
	}

	public final int getSailorImage(int navyId)
	{
		if (navyId >= 0 && navyId < sailorImages.length)
		{
			return sailorImages[navyId];
		}
		else
		{
			return sailorImages[0];
		}
	}

	public final int getWinImage(int navyId)
	{
		if (navyId >= 0 && navyId < winImages.length)
		{
			return winImages[navyId];
		}
		else
		{
			return winImages[0];
		}
	}

	public final String getNavyName(int navyId)
	{
		if (navyId >= 0 && navyId < navyNames.length)
		{
			return navyNames[navyId];
		}
		else
		{
			return navyNames[0];
		}
	}

	public final int getDroidImage(int i)
	{
		if (i >= 0 && i < droidImages.length)
		{
			return droidImages[i];
		}
		else
		{
			return droidImages[0];
		}
	}

	public final int getDroidMiniImage(int i)
	{
		if (i >= 0 && i < droidMiniImages.length)
		{
			return droidMiniImages[i];
		}
		else
		{
			return droidMiniImages[0];
		}
	}

	public final int getDroidLevel(int i)
	{
		if (i >= 0 && i < droidLevels.length)
		{
			return droidLevels[i];
		}
		else
		{
			return droidLevels[0];
		}
	}

	/**
	 * Input out of range returns entry 0, so getPickIndex(5) gives 0.
	 */
	public final int getPickIndex(int i)
	{
		if (i >= 0 && i < pickIndexes.length)
		{
			return pickIndexes[i];
		}
		else
		{
			return pickIndexes[0];
		}
	}
}
