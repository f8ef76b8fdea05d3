/*
 * UI bridge for docking-station backgrounds. It gives the station of its working area the image
 * background and leaves every other station with the paint it was offered. set forwards to
 * applyBackground, while add and remove do nothing.
 */
package com.calvovia.texteditor.ui;

import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.station.StationBackgroundComponent;
import bibliothek.gui.dock.util.BackgroundPaint;
import bibliothek.gui.dock.util.UIBridge;
import bibliothek.gui.dock.util.UIValue;

/**
 * Changes the background of the {@link CWorkingArea}
 */
class WorkingAreaBackgroundBridge implements UIBridge 
{
	private final CWorkingArea workingArea;
	private final TextEditorFrame frame;
	
	WorkingAreaBackgroundBridge(TextEditorFrame frame, CWorkingArea workingArea)
	{
		this.frame = frame;
		this.workingArea = workingArea;
	}
	
	public void applyBackground(String id, BackgroundPaint paint, UIValue target)
	{
		// The cast requires every target passed here to be a StationBackgroundComponent; any other
		// UIValue throws ClassCastException.
		StationBackgroundComponent stationTargetComponent = (StationBackgroundComponent)target;
		if( workingArea.getStation() == stationTargetComponent.getStation() ){
			// A new painter is made on each call for the matching station, and the paint passed in
			// is ignored there.
			target.set( new ChickenBackgroundPaint(frame) );
		}
		else{
			target.set( paint );
		}
	}
   
	public void remove(String id, UIValue value) {}
	public void add(String id, UIValue value) {}
	 
	public void set(String id, Object paint, UIValue target)
	{
		applyBackground(id, (BackgroundPaint)paint, target);
	}
}
// EOF
