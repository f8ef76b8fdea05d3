package com.calvovia.docking.fold;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.calvovia.common.ui.util.DebugLog;

/**
 * A title bar above a content area whose fade follows animationProgress. A value of 0.0 means
 * fully collapsed and 1.0 means fully open.
 */
public class FoldPanel extends JPanel
{
	private final String TAG = "FoldPanel";
	
	// Styles available to display the title bar.
	public static final int STYLE_CLASSIC = 0;
	/**
	 * The style indexes the two-entry colour arrays in FoldTitle, so only 0 and 1 are valid.
	 */
	public static final int STYLE_ALTERNATE = 1;
	
	final FoldTitle title;
	
	private boolean folded = false;
	
	private JPanel content;
	
	private Timer animationTimer;
	
	/**
	 * Progress of the expand or collapse animations. At end of animation it
	 * should have or the minimum or the maximum values.
	 */
	double animationProgress = 1.0;

	public FoldPanel(int style)
	{
		super(new FoldPanelLayout());
		DebugLog.log(TAG, "<init>", "");
		title = new FoldTitle(this, style);
		content = new WrapPanel(this);
		content.setBorder(new FoldPanelBorder());
		add(title, BorderLayout.NORTH);
		add(content, BorderLayout.CENTER);
	}

	public void addTitleMouseListener(MouseAdapter listener) 
	{
		DebugLog.log(TAG, "addMouseListenerToTitle", "");
		title.addMouseListener(listener);
	}
	
    public void addTitleButtonListener(ActionListener listener) 
	{
		DebugLog.log(TAG, "addButtonListenerToTitle", "");
		title.addButtonListener(listener);
	}
    
	/**
	 * Returns the current fold state.
	 * 
	 * @return True if the fold panel is folded, false otherwise.
	 */
	public boolean isFolded()
	{
		return folded;
	}

	/**
	 * Set the fold panel's state. Possible states are folded or unfolded.
	 * 
	 * @param folded
	 *            A boolean variable indicating the fold panel's state.
	 */
	public void setFolded(boolean folded)
	{
		DebugLog.log(TAG, "setFolded", "");
		// A call with the current state returns early, so no second timer starts.
		if (this.folded == folded)
			return;
		this.folded = folded;
		if (animationTimer != null)
			animationTimer.stop();
		if (folded)
		{
			animationProgress = 1.0;
			// A delay of 0 lets the timer fire as often as the event queue allows. It repeats
			// until the animator stops it at the end of its range.
			Timer timer = new Timer(0, new FoldCollapseAnimator(this));
			animationTimer = timer;
			timer.setRepeats(true);
			timer.start();
		} else
		{
			animationProgress = 0.0;
			Timer timer = new Timer(0, new FoldExpandAnimator(this));
			animationTimer = timer;
			timer.setRepeats(true);
			timer.start();
		}
		revalidate();
	}

	/**
	 * Toggles the fold state.
	 */
	public void toggleFoldState()
	{
		DebugLog.log(TAG, "toggleFoldState", "");
		setFolded(!isFolded());
	}

	/**
	 * Returns the title bar component.
	 */
	public FoldTitle getTitle()
	{
		return title;
	}

	/**
	 * Returns the content component.
	 */
	public JComponent getContent()
	{
		DebugLog.log(TAG, "getContent", "");
		// Only the first child of the wrap panel counts as the content. Returns null when the wrap
		// panel is empty.
		return content.getComponentCount() > 0 ? (JComponent) content
				.getComponent(0) : null;
	}

	/**
	 * Sets the content component.
	 */
	public void setContent(JComponent component)
	{
		// Setting the same component again does nothing. Otherwise removeAll keeps the wrap panel
		// at a single child.
		if (getContent() == component)
			return;
		content.removeAll();
		content.add(component, BorderLayout.CENTER);
		content.invalidate();
		refreshLayout();
	}

	/**
	 * Returns the panel wrapping the content component.
	 */
	final JPanel getWrapPanel()
	{
		return content;
	}

	/**
	 * Returns the animation progress.
	 */
	final double getAnimationProgress()
	{
		return animationProgress;
	}

	/**
	 * Refreshes the fold panel layout.
	 */
	final void refreshLayout()
	{
		// Inside a FoldContainer the whole container is validated, so sibling panels move with
		// this panel's new height. Outside one, only this panel is validated.
		Container ancestor = SwingUtilities.getAncestorOfClass(
				com.calvovia.docking.fold.FoldContainer.class, this);
		if (ancestor == null)
		{
			this.invalidate();
			this.validate();
			this.repaint();
		} else
		{
			FoldContainer container = (FoldContainer) ancestor;
			this.invalidate();
			container.validate();
			container.repaint();
		}
		revalidate();
	}
    
}
