package com.calvovia;

/**
 * Anchor for the class-path resources: images are looked up as
 * AppResources.class.getResource("images/...").
 */
public class AppResources
{
}
