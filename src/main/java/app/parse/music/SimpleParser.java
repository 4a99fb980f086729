/*
 * Adds nothing to MusicListParser and passes the request to its constructor.
 */
package app.parse.music;

import app.cgi.BaseCgiRequest;

import app.parser.MusicListParser;

public class SimpleParser extends MusicListParser {

    public SimpleParser(BaseCgiRequest request) {
        super(request);
    }
}
