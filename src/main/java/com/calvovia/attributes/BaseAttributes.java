package com.calvovia.attributes;

/**
 * Settings shared by the queue, topic and subscription attribute classes, whose constructors
 * assign these protected fields directly. Defaults: openOptions 0, empty label, disabled,
 * unselected, block size 32.
 */
public class BaseAttributes {
	protected int openOptions = 0;
	protected String label = "";
	protected boolean enabled = false;
	protected boolean selected = false;
	protected int blockSize = 32;
	
	/**
	 * @return the openOptions
	 */
	public int getOpenOptions() {
		return openOptions;
	}

	/**
	 * @return the blockSize
	 */
	public int getBlockSize() {
		return blockSize;
	}

	/**
	 * @return the enabled
	 */
	public boolean getEnabled() {
		return enabled;
	}

	/**
	 * @return the selected
	 */
	public boolean getSelected() {
		return selected;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param blockSize the blockSize to set
	 */
	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @param openOptions the openOptions to set
	 */
	public void setOpenOptions(int openOptions) {
		this.openOptions = openOptions;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		// A null label replaces the "" default, after which getLabel returns null.
		this.label = label;
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
