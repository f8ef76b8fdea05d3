package com.calvovia.swing;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * Row header for a scroll pane that shows the line number beside the first row of every line of
 * the text component. One ResizeDocumentListener keeps it in step with the component's size,
 * properties and document.
 */
public class LineNumberHeader extends JPanel
{
	private final String logTag = "LineNumberHeader";

	/**
	 * Read by ResizeDocumentListener to find the document's lines.
	 */
	final JTextComponent textComponent;

	/**
	 * Digits the header is wide enough for; it only grows or shrinks when the line count needs a
	 * different number of digits.
	 */
	private int digits = 0;

	public LineNumberHeader(JTextComponent textComponent)
	{
		DebugLog.log(logTag, "<init>", "");

		this.textComponent = textComponent;

		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.gray),
				BorderFactory.createEmptyBorder(0, 4, 0, 4)));
		setBackground(new Color(0xEE, 0xEE, 0xEE));
		setForeground(Color.darkGray);

		ResizeDocumentListener listener = new ResizeDocumentListener(this);
		textComponent.getDocument().addDocumentListener(listener);
		textComponent.addComponentListener(listener);
		textComponent.addPropertyChangeListener(listener);

		updateFromProperties();
	}

	/**
	 * Takes the text component's font, so the numbers line up with its rows, and resizes for the
	 * current line count.
	 */
	void updateFromProperties()
	{
		setFont(textComponent.getFont());
		digits = 0;
		updateWidth();
	}

	/**
	 * Repaints from the line firstLine down. When the number of lines changed, the width is checked
	 * again first. The repaint waits for the text's own view to catch up with the change.
	 */
	void updateLines(int firstLine, boolean lineCountChanged)
	{
		if (lineCountChanged)
		{
			updateWidth();
		}

		final int fromLine = firstLine;
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				int y = 0;
				try
				{
					Element root = textComponent.getDocument().getDefaultRootElement();
					if (fromLine < root.getElementCount())
					{
						Rectangle2D r = textComponent.modelToView2D(root.getElement(fromLine).getStartOffset());
						if (r != null)
						{
							y = (int) r.getY();
						}
					}
				}
				catch (BadLocationException e)
				{
					y = 0;
				}
				revalidate();
				repaint(0, y, getWidth(), Math.max(getHeight() - y, 0));
			}
		});
	}

	private void updateWidth()
	{
		int lines = textComponent.getDocument().getDefaultRootElement().getElementCount();
		int needed = Math.max(String.valueOf(lines).length(), 3);

		if (needed != digits)
		{
			digits = needed;
			revalidate();
			repaint();
		}
	}

	@Override
	public Dimension getPreferredSize()
	{
		Insets insets = getInsets();
		FontMetrics fm = getFontMetrics(getFont());
		int width = insets.left + insets.right + fm.charWidth('0') * digits;
		int height = Math.max(textComponent.getHeight(), textComponent.getPreferredSize().height);

		return new Dimension(width, height);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		Rectangle clip = g.getClipBounds();
		FontMetrics fm = g.getFontMetrics(getFont());
		Insets insets = getInsets();
		int right = getWidth() - insets.right;
		Element root = textComponent.getDocument().getDefaultRootElement();

		g.setFont(getFont());
		g.setColor(getForeground());

		try
		{
			int first = textComponent.viewToModel2D(new java.awt.Point(0, clip.y));
			int last = textComponent.viewToModel2D(new java.awt.Point(0, clip.y + clip.height));

			for (int line = root.getElementIndex(first), end = root.getElementIndex(last); line <= end; line++)
			{
				Rectangle2D r = textComponent.modelToView2D(root.getElement(line).getStartOffset());
				if (r == null)
				{
					break;
				}
				String number = String.valueOf(line + 1);
				int baseline = (int) r.getY() + fm.getAscent();
				g.drawString(number, right - fm.stringWidth(number), baseline);
			}
		}
		catch (BadLocationException e)
		{
			DebugLog.log(logTag, "paintComponent", e.getLocalizedMessage());
		}
	}
}
