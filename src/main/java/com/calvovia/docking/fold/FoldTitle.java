/*
 * Title bar of a FoldPanel: a bold label and an icon-only toggle button, ordered by the locale's
 * reading direction, over a horizontal gradient. Clicking the button, or a non-right click on the
 * bar, toggles the owning panel's fold state. The animators call updateButtonIcon when a
 * transition ends. Hover listeners switch to a hand cursor and gray text, and restore the
 * foreground saved in defaultForeground.
 */
package com.calvovia.docking.fold;

import com.calvovia.AppResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.calvovia.common.ui.util.DebugLog;

public class FoldTitle extends JPanel
{
	private final String TAG = "FoldTitle";
	
	// Gradient colors.
	private final Color[] leftToRightStartColors  = {new Color(210, 246, 250), new Color(139, 249, 139)};
	private final Color[] leftToRightEndColors    = {new Color(155, 183, 211), new Color(74, 181, 74)};
	/**
	 * The right-to-left colors are the left-to-right ones swapped, so the lighter shade sits at
	 * the reading start in both directions.
	 */
	private final Color[] rightToLeftStartColors  = {new Color(155, 183, 211), new Color(74, 181, 74)};
	private final Color[] rightToLeftEndColors    = {new Color(210, 246, 250), new Color(139, 249, 139)};

	// Associated fold panel.
	final FoldPanel foldPanel;

	/**
	 * Foreground the label had before hovering; the hover listener restores it on exit, and
	 * updateUI refreshes it after a look-and-feel change.
	 */
	Color defaultForeground;

	// Toggle button.
	private final JButton toggleButton;

	final JLabel titleLabel;

	// Toggle button icons.
	private Icon expandIcon;

	private Icon collapseIcon;

	// Gradient colors.
	private Color gradientStart;

	private Color gradientEnd;

	public FoldTitle(FoldPanel foldPanel, int style)
	{
		super(new BorderLayout());
		
		DebugLog.log(TAG, "<init>", "");
		
		this.foldPanel = foldPanel;
		
		// Icons load from classpath paths relative to AppResources. The button starts with
		// expandIcon because a new panel is unfolded, matching updateButtonIcon.
		expandIcon   = new ImageIcon(AppResources.class.getResource("images/16/layer-lower.png"));
		collapseIcon = new ImageIcon(AppResources.class.getResource("images/16/layer-raise.png"));

		if (ComponentOrientation.getOrientation(Locale.getDefault())
				.isLeftToRight())
		{
			// style indexes these two-entry arrays, so only 0 and 1 work; any other value throws
			// ArrayIndexOutOfBoundsException here.
			gradientStart = leftToRightStartColors[style];
			gradientEnd   = leftToRightEndColors[style];
		} else
		{
			gradientStart = rightToLeftStartColors[style];
			gradientEnd   = rightToLeftEndColors[style];
		}

		// Create and add buttons.
		setBorder(BorderFactory.createEmptyBorder(2, 8, 2, 4));

		toggleButton = new JButton(expandIcon);
		toggleButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		toggleButton.setContentAreaFilled(false);

		// Create title label.
		titleLabel = new JLabel();
		defaultForeground = titleLabel.getForeground();

		titleLabel.setText("Title");
		
        // This listener toggles the panel; FoldPanel.addTitleButtonListener appends further
        // listeners to the same button.
        toggleButton.addActionListener(new FoldTitleButtonListener(this));
		FoldTitleMouseListener mouseListener  = new FoldTitleMouseListener(this);
		FoldTitleClickListener clickListener  = new FoldTitleClickListener(this);
		FoldTitleCursorListener cursorListener = new FoldTitleCursorListener(this);
		FoldTitleHoverListener hoverListener  = new FoldTitleHoverListener(this);
		// Clicks on the bar toggle through FoldTitleMouseListener; the cursor and hover listeners
		// only change appearance.
		this.addMouseListener(mouseListener);
		this.addMouseListener(cursorListener);
		this.addMouseListener(hoverListener);

		 
		try
		{
			titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		} catch (RuntimeException re)
		{
			titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		}

		// The direction is tested again so that the label leads and the button trails in the
		// reader's direction.
		if (ComponentOrientation.getOrientation(Locale.getDefault())
				.isLeftToRight())
		{
			add(titleLabel, BorderLayout.WEST);
			add(toggleButton, BorderLayout.EAST);
		} else
		{
			add(toggleButton, BorderLayout.WEST);
			add(titleLabel, BorderLayout.EAST);
		}
		setBackground(Color.white);
		setOpaque(true);
	}
	
	public String getTitleString()
	{
		DebugLog.log(TAG, "getTitleString", "");
		return titleLabel.getText();
	}
	
	public void setTitleString(String title)
	{
		DebugLog.log(TAG, "setTitleString", "");
		titleLabel.setText(title);
	}
	
    public void addButtonListener(ActionListener listener) 
	{
		DebugLog.log(TAG, "addButtonListenerToTitle", "");
		toggleButton.addActionListener(listener);
	}
   
	

	/**
	 * Updates the toggle button icon. This is done to give feedback during the
	 * collapsing/expanding transition.
	 */
	final void updateButtonIcon()
	{
		// Called by both animators when they stop, so the icon changes only after a transition
		// completes.
		toggleButton.setIcon(foldPanel.isFolded() ? collapseIcon : expandIcon);
	}

	/**
	 * Updates the title to appropriate L&F.
	 */
	public void updateUI()
	{
		super.updateUI();
		DebugLog.log(TAG, "updateUI", "");
		// The JPanel constructor calls updateUI before titleLabel is assigned, so the field is
		// null on that first call.
		if (titleLabel != null)
			defaultForeground = titleLabel.getForeground();
	}

	/**
	 * Overrides the paint method to show also the gradient.
	 * 
	 * @see javax.swing.JComponent#paintComponent(Graphics)
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		// Drawing on a copy, disposed in finally, keeps paint and color changes from reaching the
		// caller's Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		
		int w = getWidth();
		
		int h = getHeight();
		
		try
		{
			Paint oldPaint = g2.getPaint();
			// This GradientPaint is acyclic, so the left quarter is solid gradientStart and the
			// color shifts across the rest toward gradientEnd at the right edge.
			g2.setPaint(new GradientPaint(w / 4, 0, gradientStart, w + 1, 0, gradientEnd));
			g2.fillRect(0, 0, w + 1, h);
			g2.setPaint(oldPaint);
			Container ancestor = SwingUtilities.getAncestorOfClass(
					com.calvovia.docking.fold.FoldContainer.class, FoldTitle.this);
			// Only inside a FoldContainer, three pixels at each top corner are overdrawn with the
			// container's background: (0,0), (0,1), (1,0) on the left and (w-1,0), (w-1,1),
			// (w-2,0) on the right.
			if (ancestor != null)
			{
				g2.setColor(ancestor.getBackground());
				g2.drawLine(0, 0, 0, 1);
				g2.drawLine(0, 0, 1, 0);
				g2.drawLine(w - 2 + 1, 0 + 0, w - 2 + 1, 0 + 1);
				g2.drawLine(w - 2 + 0, 0 + 0, w - 2 + 1, 0 + 0);
			}
		} finally
		{
			g2.dispose();
		}
	}
}
