package com.calvovia.mqcommon.messages.tasks.topic;

/**
 * A topic task that TopicPanel keeps a field of but never starts; it has no members yet.
 */
public class TopicSortTask
{
}
