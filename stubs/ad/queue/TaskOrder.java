// Stands in for the image-loader library copy: a thin name over Universal-Image-Loader 1.9.5.
package ad.queue;

/** Same names as the library's QueueProcessingType. */
public enum TaskOrder {
    LIFO
}
