package com.mireria.bhabhi.util;

/**
 * Created by the video screens; it holds nothing yet.
 */
public class VideoRepository {
}
