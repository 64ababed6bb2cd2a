package dune;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Maintains the list of those objects that need to be updated each frame cycle
 */
public class Animatables 
{
	/**
	 * Copy-on-write lets the frame loop iterate a snapshot while objects add or remove themselves.
	 * Duplicate entries are allowed.
	 */
	public static final CopyOnWriteArrayList<Animatable> array 
						= new CopyOnWriteArrayList<Animatable>();

	/**
	 * Adds an Animatable to the list.
	 * @param a the Animatable to be added. 
	 */
	public static void add(Animatable a)
	{
		array.add(a);
	}
	
	/** 
	 * Removes an Animatable from the list 
	 * @param a - Animatable to be removed
	 */
	public static void remove(Animatable a)
	{
		array.remove(a);
	}
	
}
