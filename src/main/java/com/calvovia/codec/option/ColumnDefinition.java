package com.calvovia.codec.option;

/**
 * One MQMD column that a message table can show: its title, its width in characters, its
 * alignment (a SwingConstants value: 0 centre, 2 left) and its id, the MQMD field index.
 */
public class ColumnDefinition implements Comparable
{
	private String title;
	private int width;
	private int alignment;
	private int id;

	public ColumnDefinition(String title, int width, int alignment, int id)
	{
		this.title = title;
		this.width = width;
		this.alignment = alignment;
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getName()
	{
		return title;
	}

	public int getWidth()
	{
		return width;
	}

	public int getAlignment()
	{
		return alignment;
	}

	public int getId()
	{
		return id;
	}

	/**
	 * Columns sort by id, the MQMD field order.
	 */
	public int compareTo(Object o)
	{
		return Integer.compare(id, ((ColumnDefinition) o).id);
	}

	/**
	 * The title, as lists show it.
	 */
	@Override
	public String toString()
	{
		return title;
	}
}
