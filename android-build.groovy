// The Android part of the Maven build (gmavenplus runs it at generate-sources). It gathers every AAR that the pom
// names with all that they bring (their POMs name AARs without a type, which Maven can't follow), puts their classes
// into target/classes, compiles the resources with aapt2 into target/resources.ap_ with the R classes of the library
// packages, and tells Robolectric where they are. The committed R.java of the app stays: public.xml pins its ids.
import groovy.xml.XmlSlurper
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency
import org.eclipse.aether.resolution.ArtifactRequest
import org.apache.maven.artifact.versioning.ComparableVersion

ant.project.buildListeners*.messageOutputLevel = org.apache.tools.ant.Project.MSG_WARN
def system = session.container.lookup(RepositorySystem)
def repoSession = new DefaultRepositorySystemSession(session.repositorySession)
// Every version stays in the graph; the newest of each artifact is taken below, as Android's own build does.
repoSession.dependencyGraphTransformer = null
def repos = project.remoteProjectRepositories
def target = new File(project.build.directory)
def resolve = { g, a, c, ext, v ->
    system.resolveArtifact(repoSession, new ArtifactRequest(new DefaultArtifact(g, a, c, ext, v), repos, null)).artifact.file
}

def roots = project.artifacts.findAll { it.type == 'aar' }.collect {
    new Dependency(new DefaultArtifact(it.groupId, it.artifactId, '', 'aar', it.version), 'compile')
}
def managed = project.dependencyManagement.dependencies.collect {
    new Dependency(new DefaultArtifact(it.groupId, it.artifactId, '', 'jar', it.version), 'compile')
}
def newest = [:]
def seen = Collections.newSetFromMap(new IdentityHashMap())
def walk
walk = { node ->
    if (!seen.add(node)) return
    def a = node.artifact
    def key = "$a.groupId:$a.artifactId"
    if (!newest[key] || new ComparableVersion(a.version) > new ComparableVersion(newest[key].version)) newest[key] = a
    node.children.each(walk)
}
system.collectDependencies(repoSession, new CollectRequest(roots, managed, repos)).root.children.each(walk)

def aapt2 = new File(target, 'aapt2/aapt2')
if (!aapt2.exists()) {
    ant.unzip(src: resolve('com.android.tools.build', 'aapt2', 'linux', 'jar', '8.7.3-12006047'), dest: aapt2.parentFile)
    aapt2.setExecutable(true)
}
// aapt2 is built for x86-64 only: on Arm it runs under qemu with Debian's x86-64 C library.
def prefix = System.getProperty('os.arch') in ['amd64', 'x86_64'] ? [] :
        ['qemu-x86_64', '/usr/x86_64-linux-gnu/lib/ld-linux-x86-64.so.2', '--library-path', '/usr/x86_64-linux-gnu/lib']
def run = { List args ->
    def process = new ProcessBuilder((prefix + [aapt2] + args)*.toString()).redirectErrorStream(true).start()
    def out = process.inputStream.text
    if (process.waitFor() != 0) throw new IllegalStateException("aapt2 ${args[0]} failed:\n$out")
}

def onClassPath = project.artifacts.findAll { it.type != 'aar' }.collect { "$it.groupId:$it.artifactId" } as Set
def packages = [], compiled = []
def work = new File(target, 'aar')
newest.values().toList().reverse().each { a ->
    def key = "$a.groupId:$a.artifactId"
    if (key in onClassPath) return
    def file
    try {
        file = resolve(a.groupId, a.artifactId, '', 'aar', a.version)
    } catch (Exception notAnAar) {
        file = resolve(a.groupId, a.artifactId, '', 'jar', a.version)
    }
    def dir = file.name.endsWith('.aar') ? new File(work, key.replace(':', '/')) : null
    if (dir) ant.unzip(src: file, dest: dir)
    ant.unzip(dest: project.build.outputDirectory) {
        if (dir) fileset(dir: dir, includes: 'classes.jar,libs/*.jar') else fileset(file: file)
        patternset(excludes: 'module-info.class,META-INF/versions/**')
    }
    if (dir && new File(dir, 'res').list()) {
        packages << new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
        compiled << new File(work, "${key.replace(':', '_')}.zip")
        run(['compile', '--dir', new File(dir, 'res'), '-o', compiled.last()])
    }
}
def app = new File(work, 'app.zip')
run(['compile', '--dir', new File(project.basedir, 'src/main/res'), '-o', app])

def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def apk = new File(target, 'resources.ap_')
def gen = new File(target, 'generated-sources/r')
ant.delete(dir: gen)
def androidAll = project.artifacts.find { it.artifactId == 'android-all' }.file
run(['link', '-I', androidAll, '--manifest', manifest, '-o', apk, '--java', gen, '--auto-add-overlay',
     '--extra-packages', packages.unique().join(':')] + compiled.collectMany { ['-R', it] } + ['-R', app])
new File(gen, 'ru/lorretia/discounts/R.java').delete()
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(project.basedir, 'stubs').path)

def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=$manifest\nandroid_resource_apk=$apk\nandroid_custom_package=ru.lorretia.discounts\n"
