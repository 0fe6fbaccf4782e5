/*
 * Names the vast2 VideoAdServingTemplate model as its XML root element type through
 * @XmlRootElements; Guice builds one instance and injects the Logger handed to XmlParser.
 */
package elbebex.android.xml;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import elbebex.android.advertising.vast2.model.VideoAdServingTemplate;
import elbebex.android.annotations.XmlRootElements;
import elbebex.android.util.Logger;

@Singleton
@XmlRootElements({
    VideoAdServingTemplate.class
})

public class VAST2XmlParser extends XmlParser {
    @Inject
    public VAST2XmlParser(Logger logger) {
        super(logger);
    }
}
